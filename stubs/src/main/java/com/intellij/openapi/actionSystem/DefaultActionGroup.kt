// Stand-in for the IDE host's plain action group: a list of actions (a descriptor's group lists them).
package com.intellij.openapi.actionSystem

open class DefaultActionGroup : ActionGroup() {
  private val children = mutableListOf<AnAction>()

  /**
   * Duplicates are kept here; the IDE refuses to add an action twice.
   */
  fun add(action: AnAction) {
    children.add(action)
  }

  fun addAll(vararg actions: AnAction) {
    children.addAll(actions)
  }

  fun removeAll() {
    children.clear()
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()
}
