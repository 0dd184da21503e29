// Stand-in for the IDE platform's extended action manager and button look.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionResult
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.UIManager

class ActionManagerEx : ActionManager() {
  /** Updates the action, then runs [performRunnable] if it is enabled. */
  fun performWithActionCallbacks(action: AnAction, event: AnActionEvent, performRunnable: Runnable): AnActionResult {
    action.update(event)
    if (!event.presentation.isEnabled) return AnActionResult.IGNORED
    performRunnable.run()
    return AnActionResult.PERFORMED
  }
}

open class ActionButtonLook {
  /** Fills the button's background when it is hovered or pressed. */
  open fun paintBackground(g: Graphics, component: JComponent) {
    val state = (component as? ActionButtonComponent)?.getPopState() ?: ActionButtonComponent.NORMAL
    if (state == ActionButtonComponent.NORMAL) return
    g.color = UIManager.getColor("Button.select") ?: component.background.darker()
    g.fillRect(0, 0, component.width, component.height)
  }

  open fun updateUI() {}

  companion object {
    @JvmField
    val SYSTEM_LOOK = ActionButtonLook()
  }
}
