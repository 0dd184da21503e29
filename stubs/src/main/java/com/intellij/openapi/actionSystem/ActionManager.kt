// Stand-in for the IDE host's action registry: the actions and groups the descriptors register by id.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.application.ApplicationManager

abstract class ActionManager {
  abstract fun getAction(id: String): AnAction?

  /** The id [action] is registered under; null if it is not registered. */
  abstract fun getId(action: AnAction): String?

  /** The ids of the registered actions and groups that start with [prefix]. */
  abstract fun getActionIdList(prefix: String): List<String>

  companion object {
    @JvmStatic
    fun getInstance(): ActionManager =
      ApplicationManager.getApplication().getService(ActionManager::class.java) ?: throw IllegalStateException("no action manager")
  }
}
