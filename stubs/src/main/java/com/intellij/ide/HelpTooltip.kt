// Stand-in for the IDE platform's help tooltip: a plain Swing tooltip.
package com.intellij.ide

import javax.swing.JComponent
import javax.swing.ToolTipManager

/**
 * Only sets plain Swing tooltip text, unlike the platform's richer help popup.
 */
class HelpTooltip {
  private var description: String? = null

  fun setDescription(description: String?): HelpTooltip = also { this.description = description }

  fun installOn(component: JComponent) {
    component.toolTipText = description
  }

  companion object {
    @JvmStatic
    fun dispose(component: JComponent) {
      component.toolTipText = null
    }

    @JvmStatic
    fun hide(component: JComponent) {
      ToolTipManager.sharedInstance().mouseExited(java.awt.event.MouseEvent(component, java.awt.event.MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, 0, false))
    }
  }
}
