// Stand-in for the IDE platform's new-UI switch, kept in memory.
package com.intellij.ui

object ExperimentalUI {
  @Volatile
  private var newUI = true

  @JvmStatic
  fun isNewUI(): Boolean = newUI

  @JvmStatic
  fun setNewUI(value: Boolean) {
    newUI = value
  }
}
