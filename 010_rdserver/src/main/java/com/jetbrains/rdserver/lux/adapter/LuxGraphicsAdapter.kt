package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Window
import java.awt.image.BufferedImage

/**
 * Draws a LUX window for one connection: the window paints into [backBuffer], and [flush] hands the painted frame
 * to the connection. Draw operations are counted from one flush to the next.
 */
class LuxGraphicsAdapter(val connection: LuxHostConnection, private val window: Window) {
  var backBuffer: BufferedImage = newBuffer()
    private set
  private var color: Color = window.foreground ?: Color.BLACK
  private var background: Color = window.background ?: Color.WHITE
  private var font: Font = window.font ?: Font(Font.DIALOG, Font.PLAIN, 12)
  private var operations = 0

  /**
   * Sizes are coerced to at least 1 because BufferedImage throws for zero or negative sizes, e.g.
   * a 0×0 window gets a 1×1 buffer.
   */
  private fun newBuffer(): BufferedImage = BufferedImage(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)

  fun createGraphics(): Graphics2D {
    // A resized window gets a new, empty buffer, and what was painted before is dropped.
    if (backBuffer.width != window.width.coerceAtLeast(1) || backBuffer.height != window.height.coerceAtLeast(1)) backBuffer = newBuffer()
    // Each graphics handed out counts as one draw operation.
    operations++
    return backBuffer.createGraphics().also {
      // New graphics start with the colors and font last set through this adapter.
      it.color = color
      it.background = background
      it.font = font
    }
  }

  /**
   * A throwaway graphics, disposed once the metrics are read.
   */
  fun getFontMetrics(font: Font): FontMetrics = backBuffer.createGraphics().let { g -> g.getFontMetrics(font).also { g.dispose() } }

  fun setColor(c: Color) {
    color = c
  }

  fun setBackground(c: Color) {
    background = c
  }

  fun setFont(f: Font) {
    font = f
  }

  fun setGraphicsConfiguration(gc: GraphicsConfiguration) {
    // The configuration is not kept; the buffer is made anew at the window's current size.
    backBuffer = newBuffer()
  }

  fun drawOperationsCollected(): Int = operations

  fun clear() {
    operations = 0
  }

  /** Sends the painted frame to the client and starts counting anew. */
  fun flush() {
    // No copy is made here; the current buffer object is fired.
    connection.frames.fire(backBuffer)
    clear()
  }

  fun dispose() {
    clear()
  }
}
