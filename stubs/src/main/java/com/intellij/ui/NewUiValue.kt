// Stand-in for the IDE platform's new-UI value: an override for one remote-development session.
package com.intellij.ui

object NewUiValue {
  @JvmStatic
  fun overrideNewUiForOneRemDevSession(value: Boolean) = ExperimentalUI.setNewUI(value)
}
