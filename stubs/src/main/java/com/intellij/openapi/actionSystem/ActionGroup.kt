// Stand-in for the IDE host's action group: an action that holds other actions; performing it does nothing.
package com.intellij.openapi.actionSystem

abstract class ActionGroup : AnAction() {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  override fun actionPerformed(e: AnActionEvent) {
  }
}
