// Stand-in for the runtime's extra API: font metrics for a given render context, measured by the JDK's text layout.
package com.jetbrains

import java.awt.Font
import java.awt.FontMetrics
import java.awt.font.FontRenderContext

object JBR {
  class FontMetricsAccessor internal constructor() {
    private class ContextMetrics(font: Font, val context: FontRenderContext) : FontMetrics(font)

    fun getMetrics(font: Font, context: FontRenderContext): FontMetrics = ContextMetrics(font, context)

    fun codePointWidth(metrics: FontMetrics, codePoint: Int): Float {
      val context = (metrics as? ContextMetrics)?.context ?: FontRenderContext(null, false, false)
      return metrics.font.getStringBounds(String(Character.toChars(codePoint)), context).width.toFloat()
    }
  }

  private val accessor = FontMetricsAccessor()

  @JvmStatic fun getFontMetricsAccessor(): FontMetricsAccessor = accessor
}
