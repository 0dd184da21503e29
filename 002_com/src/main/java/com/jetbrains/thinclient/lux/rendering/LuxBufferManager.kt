/*
 * Keeps a renderer's back buffer in one of two forms: a BufferedImage in heap memory, or a
 * VolatileImage made for the component's graphics configuration. Callers make or resize the buffer
 * with recreateBuffer, paint into createGraphics, then copy the result to the screen with draw;
 * createGraphics returns null until recreateBuffer has succeeded. dispose drops the buffer.
 */
package com.jetbrains.thinclient.lux.rendering

import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment
import java.awt.Image
import java.awt.Transparency
import java.awt.image.BufferedImage
import java.awt.image.VolatileImage
import javax.swing.JComponent

/** The back buffer a renderer draws the host's operations into, sized to its component. */
abstract class LuxBufferManager(protected val component: JComponent) {
  protected abstract val image: Image?

  fun hasBuffer(): Boolean = image != null

  /** Makes a buffer of the component's size; false when the component has no size yet. */
  abstract fun recreateBuffer(): Boolean

  abstract fun createGraphics(): Graphics2D?

  fun draw(g: Graphics2D) {
    // Draws the buffer at the top-left corner with no observer; nothing is drawn while there is no
    // buffer.
    image?.let { g.drawImage(it, 0, 0, null) }
  }

  abstract fun dispose()

  /**
   * Counts four bytes per pixel, whatever the image type: a 200 by 100 buffer gives 80000, and no
   * buffer gives 0.
   */
  val bufferSizeInBytes: Long get() = image?.let { it.getWidth(null).toLong() * it.getHeight(null) * 4 } ?: 0

  /**
   * Uses the component's own configuration when it has one; otherwise headless runs get null and
   * others get the default screen's configuration.
   */
  protected fun configuration(): GraphicsConfiguration? =
    component.graphicsConfiguration ?: if (GraphicsEnvironment.isHeadless()) null
    else GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
}

class LuxBufferedImageBufferManager(component: JComponent) : LuxBufferManager(component) {
  override var image: BufferedImage? = null

  override fun recreateBuffer(): Boolean {
    if (component.width <= 0 || component.height <= 0) return false
    val old = image
    // Copies the old contents into the new image at the origin, so a resize keeps what was drawn;
    // a smaller image clips it, and a larger one leaves the new area transparent.
    image = BufferedImage(component.width, component.height, BufferedImage.TYPE_INT_ARGB).also { fresh ->
      if (old != null) fresh.createGraphics().apply { drawImage(old, 0, 0, null); dispose() }
    }
    return true
  }

  override fun createGraphics(): Graphics2D? = image?.createGraphics()

  override fun dispose() {
    image = null
  }
}

class LuxVolatileImageBufferManager(component: JComponent) : LuxBufferManager(component) {
  override var image: VolatileImage? = null

  override fun recreateBuffer(): Boolean {
    if (component.width <= 0 || component.height <= 0) return false
    // With no graphics configuration, no buffer is made and the old one is kept.
    val configuration = configuration() ?: return false
    // Releases the old image's resources; unlike the BufferedImage variant, its contents are not
    // carried over.
    image?.flush()
    image = configuration.createCompatibleVolatileImage(component.width, component.height, Transparency.TRANSLUCENT)
    return true
  }

  override fun createGraphics(): Graphics2D? = image?.createGraphics()

  override fun dispose() {
    image?.flush()
    image = null
  }
}
