// Stand-in for the IDE platform's font facts.
package com.intellij.util.ui

import java.awt.Font
import java.awt.font.FontRenderContext

object FontInfo {
  /** True when 'i' and 'W' have the same advance. */
  @JvmStatic fun isMonospaced(font: Font): Boolean {
    val frc = FontRenderContext(null, false, false)
    return font.getStringBounds("i", frc).width == font.getStringBounds("W", frc).width
  }
}
