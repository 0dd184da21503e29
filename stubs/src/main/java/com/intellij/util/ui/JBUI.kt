// Stand-in for the IDE platform's scaled insets, borders and theme values (scale 1), with the names of the status bar
// widget borders.
package com.intellij.util.ui

import java.awt.Insets
import javax.swing.BorderFactory
import javax.swing.border.Border

object JBUI {
  object Borders {
    @JvmStatic fun emptyTop(top: Int): Border = BorderFactory.createEmptyBorder(top, 0, 0, 0)
  }

  class JBValue(val float: Float)

  object CurrentTheme {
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
