// Stand-in for the IDE platform's settings dialogs; the stand-in host shows none and says so.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

open class ShowSettingsUtil {
  open fun editConfigurable(project: Project?, configurable: Configurable): Boolean {
    Messages.showInfoMessage("settings page ${configurable.javaClass.name}", "Settings")
    return false
  }

  open fun showSettingsDialog(project: Project?, vararg groups: ConfigurableGroup) {
    Messages.showInfoMessage("settings: ${groups.size} groups", "Settings")
  }

  companion object {
    @JvmStatic
    fun getInstance(): ShowSettingsUtil = ShowSettingsUtil()
  }
}
