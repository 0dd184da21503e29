// Stand-in for the IDE platform's action group: an action that holds other actions; performing it does nothing.
package com.intellij.openapi.actionSystem

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.KeyStroke


abstract class ActionGroup : AnAction() {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>
  override fun actionPerformed(e: AnActionEvent) {}
}
