// Stand-in for the IDE host's action: the host calls update, then actionPerformed while it stays enabled and visible.
package com.intellij.openapi.actionSystem

abstract class AnAction {
  open fun update(e: AnActionEvent) {
  }

  abstract fun actionPerformed(e: AnActionEvent)

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
