// Stand-in for the IDE host's action registry: the actions and groups the descriptors register by id.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.application.ApplicationManager

abstract class ActionManager {
  abstract fun getAction(id: String): AnAction?

  companion object {
    @JvmStatic
    fun getInstance(): ActionManager =
      ApplicationManager.getApplication().getService(ActionManager::class.java) ?: throw IllegalStateException("no action manager")
  }
}
