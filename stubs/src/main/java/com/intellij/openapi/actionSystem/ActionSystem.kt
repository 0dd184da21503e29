// Stand-in for the IDE platform's action system: ui kinds, action results and button states.
package com.intellij.openapi.actionSystem

enum class ActionUiKind { NONE, TOOLBAR, POPUP, MAIN_MENU }

class AnActionResult private constructor(val isPerformed: Boolean) {
  companion object {
    @JvmField val PERFORMED = AnActionResult(true)
    @JvmField val IGNORED = AnActionResult(false)
  }
}

interface ActionButtonComponent {
  fun getPopState(): Int

  companion object {
    const val NORMAL = 0
    const val POPPED = 1
    const val PUSHED = -1
    const val SELECTED = 2
  }
}
