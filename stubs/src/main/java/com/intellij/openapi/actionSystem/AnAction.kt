// Stand-in for the IDE host's action: the host calls update, then actionPerformed while it stays enabled and visible;
// shortcuts are bound on a component.
package com.intellij.openapi.actionSystem

import javax.swing.JComponent

abstract class AnAction {
  abstract fun actionPerformed(e: AnActionEvent)
  open fun update(e: AnActionEvent) {}
  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /** Runs this action when one of the shortcut's keys is pressed in [component]. */
  fun registerCustomShortcutSet(shortcutSet: ShortcutSet, component: JComponent?) {
    component ?: return
    for (keyStroke in shortcutSet.keyStrokes) {
      val name = "${javaClass.name}@${System.identityHashCode(this)}"
      component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, name)
      component.actionMap.put(name, object : javax.swing.AbstractAction() {
        override fun actionPerformed(event: java.awt.event.ActionEvent) {
          val e = AnActionEvent(com.intellij.ide.DataManager.getInstance().getDataContext(component), Presentation(), "", ActionUiKind.POPUP, null)
          update(e)
          if (e.presentation.isEnabled) actionPerformed(e)
        }
      })
    }
  }
}
