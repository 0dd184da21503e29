// Stand-in for the IDE platform's scaled insets, borders and theme values (scale 1), with the names of the status bar
// widget borders.
package com.intellij.util.ui

import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.border.Border

object JBUI {
  @JvmStatic fun scale(value: Int): Int = value

  @JvmStatic fun emptyInsets(): JBInsets = JBInsets.emptyInsets()

  @JvmStatic fun insets(top: Int, left: Int, bottom: Int, right: Int): JBInsets = JBInsets(top, left, bottom, right)

  @JvmStatic fun insetsTop(top: Int): JBInsets = JBInsets(top, 0, 0, 0)

  @JvmStatic fun insetsBottom(bottom: Int): JBInsets = JBInsets(0, 0, bottom, 0)

  object Borders {
    @JvmStatic fun emptyTop(top: Int): Border = BorderFactory.createEmptyBorder(top, 0, 0, 0)

    @JvmStatic fun empty(): Border = empty(0, 0, 0, 0)

    @JvmStatic fun empty(offset: Int): Border = empty(offset, offset, offset, offset)

    @JvmStatic fun empty(vertical: Int, horizontal: Int): Border = empty(vertical, horizontal, vertical, horizontal)

    @JvmStatic fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = BorderFactory.createEmptyBorder(top, left, bottom, right)

    @JvmStatic fun customLine(color: java.awt.Color): Border = BorderFactory.createLineBorder(color)
  }

  object Fonts {
    @JvmStatic fun label(): JBFont = JBFont.regular()

    @JvmStatic fun smallFont(): JBFont = JBFont.regular().deriveFont(JBFont.regular().size2D - 2)
  }

  class JBValue(val float: Float)

  /**
   * Each value here is fixed, whatever the look and feel, while the platform's CurrentTheme reads
   * these colors, insets and arcs from the active theme.
   */
  object CurrentTheme {
    object Validator {
      @JvmStatic fun warningBackgroundColor(): java.awt.Color = java.awt.Color(0xFFF6DE)
    }

    object MainToolbar {
      object Dropdown {
        @JvmStatic fun borderInsets(): Insets = Insets(3, 8, 3, 8)
      }

      object Button {
        @JvmStatic fun hoverArc(): JBValue = JBValue(8f)
      }
    }

    object StatusBar {
      object Widget {
        @JvmStatic fun borderName(): String = "StatusBar.Widget.border"

        @JvmStatic fun iconBorderName(): String = "StatusBar.Widget.iconBorder"
      }
    }
  }
}
