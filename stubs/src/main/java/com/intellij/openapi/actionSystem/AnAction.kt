// Stand-in for the IDE platform's action: update, then actionPerformed while enabled; shortcuts bound on a component.
package com.intellij.openapi.actionSystem

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.KeyStroke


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
