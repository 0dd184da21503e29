// Stand-in for the IDE platform's notification strip: a coloured text line with a close button.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

open class EditorNotificationPanel(background: Color) : JPanel(BorderLayout()) {
  private val label = JLabel()
  private val closeButton = JButton("x").apply { isVisible = false }

  var text: String
    get() = label.text
    set(value) { label.text = value }

  init {
    this.background = background
    add(label, BorderLayout.CENTER)
    add(closeButton, BorderLayout.EAST)
  }

  /** Shows the close button, which runs [action]. */
  fun setCloseAction(action: Runnable) {
    closeButton.actionListeners.forEach { closeButton.removeActionListener(it) }
    closeButton.addActionListener { action.run() }
    closeButton.isVisible = true
  }
}
