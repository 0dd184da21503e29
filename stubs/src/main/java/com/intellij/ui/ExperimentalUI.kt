// Stand-in for the IDE platform's new-UI switch, kept in memory; it starts from `host.experimental.ui` (on when unset).
package com.intellij.ui

object ExperimentalUI {
  @Volatile
  private var newUI = System.getProperty("host.experimental.ui", "true").toBoolean()

  @JvmStatic
  fun isNewUI(): Boolean = newUI

  @JvmStatic
  fun setNewUI(value: Boolean) {
    newUI = value
  }
}
