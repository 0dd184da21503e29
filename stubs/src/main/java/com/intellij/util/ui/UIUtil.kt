// Stand-in for the IDE platform's Swing utilities; mnemonics are marked with '&' ("&&" is a plain '&').
package com.intellij.util.ui

import com.intellij.util.containers.JBIterable
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Font
import java.awt.Graphics
import java.awt.Image
import java.awt.Rectangle
import java.awt.image.ImageObserver
import javax.swing.SwingUtilities

object UIUtil {
  private fun markerIndex(text: String): Int {
    var i = 0
    while (i < text.length - 1) {
      if (text[i] == '&') {
        if (text[i + 1] != '&') return i
        i++
      }
      i++
    }
    return -1
  }

  /** The index, in the text without the marker, of the character the marker stands before; -1 for none. */
  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int {
    val marker = markerIndex(text)
    return if (marker < 0) -1 else marker - text.substring(0, marker).split("&&").size + 1
  }

  @JvmStatic
  fun removeMnemonic(text: String): String {
    val marker = markerIndex(text)
    val withoutMarker = if (marker < 0) text else text.removeRange(marker, marker + 1)
    return withoutMarker.replace("&&", "&")
  }

  /** The stand-in host has the light theme. */
  @JvmStatic fun isUnderDarcula(): Boolean = false

  @JvmStatic fun getLabelDisabledForeground(): Color = javax.swing.UIManager.getColor("Label.disabledForeground") ?: Color.gray

  /** CSS rules for the body font and text color, and the link color when given. */
  @JvmStatic fun getCssFontDeclaration(font: Font, fgColor: Color?, linkColor: Color?, liImg: String?): String {
    // liImg is ignored in this stub, unlike the platform, which adds a list-item image rule when
    // it is given.
    val css = StringBuilder("body, div, td, p {font-family: ${font.family}; font-size: ${font.size}pt;")
    if (fgColor != null) css.append(" color: ${hex(fgColor)};")
    css.append('}')
    if (linkColor != null) css.append(" a {color: ${hex(linkColor)};}")
    return css.toString()
  }

  private fun hex(color: Color): String = String.format("#%06x", color.rgb and 0xffffff)

  @JvmStatic fun setCursor(component: Component, cursor: Cursor?) {
    if (component.cursor != cursor) component.cursor = cursor
  }

  @JvmStatic fun invokeLaterIfNeeded(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }

  /** A font of the logical "Dialog" family (which has the JDK's fallbacks) with the style and size of [font]. */
  @JvmStatic fun getFontWithFallback(font: Font): Font = Font(Font.DIALOG, font.style, 1).deriveFont(font.size2D)

  @JvmStatic fun getFontWithFallbackIfNeeded(font: Font, text: CharArray): Font =
    if (font.canDisplayUpTo(text, 0, text.size) == -1) font else getFontWithFallback(font)

  @JvmStatic fun drawImage(g: Graphics, image: Image, dstBounds: Rectangle?, srcBounds: Rectangle?, observer: ImageObserver?) {
    val dst = dstBounds ?: Rectangle(0, 0, image.getWidth(observer), image.getHeight(observer))
    val src = srcBounds ?: Rectangle(0, 0, image.getWidth(observer), image.getHeight(observer))
    g.drawImage(image, dst.x, dst.y, dst.x + dst.width, dst.y + dst.height, src.x, src.y, src.x + src.width, src.y + src.height, observer)
  }

  @JvmStatic fun toAlpha(color: Color, alpha: Int): Color = Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))

  @JvmStatic fun uiTraverser(root: Component?): UiTraverser = UiTraverser(root)

  @JvmStatic fun layoutRecursively(component: Component) {
    if (component is Container) {
      component.doLayout()
      for (child in component.components) layoutRecursively(child)
    }
  }

  class UiTraverser(private val root: Component?) {
    fun preOrderDfsTraversal(): JBIterable<Component> = JBIterable.from(Iterable {
      val result = ArrayList<Component>()
      fun walk(c: Component) {
        result += c
        if (c is Container) c.components.forEach(::walk)
      }
      root?.let(::walk)
      result.iterator()
    })
  }
}
