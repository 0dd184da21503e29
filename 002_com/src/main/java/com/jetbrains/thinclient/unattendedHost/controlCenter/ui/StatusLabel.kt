/*
 * Paints a status dot in a JLabel. updateStatus stores the kind and tooltip and asks for a
 * repaint, and paintComponent draws a centered circle in the kind's color.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.jetbrains.thinclient.unattendedHost.controlCenter.HostStatusKind
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import javax.swing.JLabel

/** A dot whose color tells the host's status, with the status text as tooltip. */
open class StatusLabel : JLabel() {
  private var kind: HostStatusKind? = null

  fun updateStatus(kind: HostStatusKind, tooltip: String?) {
    this.kind = kind
    toolTipText = tooltip
    repaint()
  }

  override fun getPreferredSize(): Dimension = Dimension(DOT + 4, DOT + 4)

  override fun paintComponent(g: Graphics) {
    // Until the first updateStatus the kind is null, so nothing is drawn.
    val color = when (kind ?: return) {
      HostStatusKind.Connected -> Color(0x5FB865)
      HostStatusKind.Connecting -> Color(0xF2C55C)
      HostStatusKind.Disconnected -> Color(0xE55765)
    }
    // Draws on a copy so the hint and color stay off the caller's Graphics.
    val g2 = g.create() as Graphics2D
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g2.color = color
    // At the preferred 12×12 size, the dot sits at (2, 2).
    g2.fillOval((width - DOT) / 2, (height - DOT) / 2, DOT, DOT)
    g2.dispose()
  }

  private companion object {
    const val DOT = 8
  }
}
