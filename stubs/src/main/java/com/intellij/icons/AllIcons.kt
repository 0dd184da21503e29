// Stand-in for the IDE platform's icon set: the look-and-feel's own icons stand in for them.
package com.intellij.icons

import javax.swing.Icon
import javax.swing.UIManager

object AllIcons {
  private fun icon(key: String): Icon = UIManager.getIcon(key) ?: javax.swing.ImageIcon(java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB))

  object Toolwindows {
    @JvmField val ToolWindowProject: Icon = icon("FileView.directoryIcon")
  }

  object General {
    @JvmField val ContextHelp: Icon = icon("OptionPane.questionIcon")
  }

  object Debugger {
    @JvmField val Console: Icon = icon("FileView.computerIcon")
  }
}
