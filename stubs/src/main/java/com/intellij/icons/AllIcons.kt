// Stand-in for the IDE platform's icon set: the look-and-feel's own icons stand in for them.
package com.intellij.icons

import javax.swing.Icon
import javax.swing.UIManager

/**
 * Icons come from Swing look-and-feel keys or a blank 16×16 image, not the platform's own artwork.
 */
object AllIcons {
  private fun icon(key: String): Icon = UIManager.getIcon(key) ?: javax.swing.ImageIcon(java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB))

  object Actions {
    @JvmField val Back: Icon = icon("Actions.Back")
  }

  object Ide {
    @JvmField val External_link_arrow: Icon = icon("Ide.External_link_arrow")
  }

  object Toolwindows {
    @JvmField val ToolWindowProject: Icon = icon("FileView.directoryIcon")
  }

  object General {
    @JvmField val ContextHelp: Icon = icon("OptionPane.questionIcon")
    @JvmField val ArrowDown: Icon = icon("Tree.expandedIcon")
    @JvmField val ArrowRight: Icon = icon("Tree.collapsedIcon")
    @JvmField val NotificationWarning: Icon = icon("OptionPane.warningIcon")
    @JvmField val SuccessLogin: Icon = icon("OptionPane.informationIcon")
  }

  object Debugger {
    @JvmField val Console: Icon = icon("FileView.computerIcon")
  }
}
