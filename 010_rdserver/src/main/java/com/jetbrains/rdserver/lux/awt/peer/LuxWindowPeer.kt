/*
 * Implements an AWT component peer for a LUX window by forwarding painting, graphics, fonts,
 * colors, focus, visibility, cursor and buffer flipping to its component adapter, and answering
 * everything else with fixed values or doing nothing. Bounds, events, layout, shape, z-order and
 * reparenting are all ignored here.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE") // AWT peer internals of java.desktop
package com.jetbrains.rdserver.lux.awt.peer

import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.AWTEvent
import java.awt.BufferCapabilities
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.Point
import java.awt.event.FocusEvent
import java.awt.event.PaintEvent
import java.awt.image.ColorModel
import java.awt.image.VolatileImage
import java.awt.peer.ComponentPeer
import java.awt.peer.ContainerPeer
import sun.java2d.pipe.Region

/** The peer of a LUX window: what AWT asks of the window goes to its adapter. */
class LuxWindowPeer(private val adapter: LuxComponentAdapter) : ComponentPeer {
  override fun updateCursorImmediately() = adapter.updateCursor()
  /**
   * The window is never reported as obscured, and canDetermineObscurity returning false tells AWT
   * not to rely on that answer.
   */
  override fun isObscured(): Boolean = false
  override fun canDetermineObscurity(): Boolean = false
  override fun setVisible(v: Boolean) = adapter.setVisible(v)
  override fun setEnabled(e: Boolean) {}
  override fun paint(g: Graphics?) = adapter.paint(g)
  override fun print(g: Graphics?) = adapter.print(g)
  override fun setBounds(x: Int, y: Int, width: Int, height: Int, op: Int) {}
  override fun handleEvent(e: AWTEvent?) {}
  override fun coalescePaintEvent(e: PaintEvent?) {}
  override fun getLocationOnScreen(): Point = adapter.getLocationOnScreen()
  /**
   * The preferred size is the adapter's minimum size; the peer has no separate preferred size.
   */
  override fun getPreferredSize(): Dimension = adapter.getMinimumSize()
  override fun getMinimumSize(): Dimension = adapter.getMinimumSize()
  override fun getColorModel(): ColorModel = adapter.getColorModel()
  override fun getGraphics(): Graphics = adapter.getGraphics()
  override fun getFontMetrics(font: Font): FontMetrics? = adapter.getFontMetrics(font)
  override fun dispose() = adapter.dispose()
  override fun setForeground(c: Color) = adapter.setForeground(c)
  override fun setBackground(c: Color) = adapter.setBackground(c)
  override fun setFont(f: Font) = adapter.setFont(f)
  override fun requestFocus(lightweightChild: Component, temporary: Boolean, focusedWindowChangeAllowed: Boolean, time: Long,
                            cause: FocusEvent.Cause): Boolean =
    adapter.requestFocus(lightweightChild, temporary, focusedWindowChangeAllowed, time, cause)
  override fun isFocusable(): Boolean = true
  /**
   * Offscreen images are plain ARGB buffered images of the requested size; volatile images are not
   * offered, so createVolatileImage returns null.
   */
  override fun createImage(width: Int, height: Int): Image = java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB)
  override fun createVolatileImage(width: Int, height: Int): VolatileImage? = null
  override fun getGraphicsConfiguration(): GraphicsConfiguration = adapter.getGraphicsConfiguration()
  override fun handlesWheelScrolling(): Boolean = false
  override fun createBuffers(numBuffers: Int, caps: BufferCapabilities?) {}
  /**
   * For the buffer strategy, createBuffers and destroyBuffers do nothing, the back buffer is the
   * adapter's image proxy, and flip calls the adapter's flush whatever region or flip action is
   * passed.
   */
  override fun getBackBuffer(): Image = adapter.getImageProxy()
  override fun flip(x1: Int, y1: Int, x2: Int, y2: Int, flipAction: BufferCapabilities.FlipContents?) = adapter.flush()
  override fun destroyBuffers() {}
  override fun reparent(newContainer: ContainerPeer?) {}
  override fun isReparentSupported(): Boolean = false
  override fun layout() {}
  override fun applyShape(shape: Region?) {}
  override fun setZOrder(above: ComponentPeer?) {}
  /**
   * Whatever the adapter returns for the new configuration goes back to AWT as the result.
   */
  override fun updateGraphicsData(gc: GraphicsConfiguration?): Boolean = adapter.setGraphicsConfiguration(gc)
}
