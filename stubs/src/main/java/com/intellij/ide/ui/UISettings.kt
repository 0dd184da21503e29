// Stand-in for the IDE platform's UI settings, antialiasing types and look-and-feel listener.
package com.intellij.ide.ui

import com.intellij.util.messages.Topic
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints

/**
 * Returns fixed values (antialiasing on, fractional metrics off, help tooltips enabled), not the
 * platform's user-chosen settings.
 */
class UISettings {
  companion object {
    @JvmStatic fun setupAntialiasing(g: Graphics) {
      (g as? Graphics2D)?.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, AntialiasingType.getKeyForCurrentScope(false))
    }

    @JvmStatic fun isIdeHelpTooltipEnabled(): Boolean = true

    @JvmStatic val editorFractionalMetricsHint: Any get() = RenderingHints.VALUE_FRACTIONALMETRICS_OFF
  }
}

object AntialiasingType {
  @JvmStatic fun getKeyForCurrentScope(inEditor: Boolean): Any? = RenderingHints.VALUE_TEXT_ANTIALIAS_ON
}

fun interface LafManagerListener {
  fun lookAndFeelChanged(source: Any?)

  companion object {
    @JvmField val TOPIC = Topic("look and feel", LafManagerListener::class.java)
  }
}
