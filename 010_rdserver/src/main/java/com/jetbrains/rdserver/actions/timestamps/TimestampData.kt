package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar
import com.jetbrains.rdserver.actions.ActionTimestampSet

object ProjectTimestamp {
  /**
   * Per thread, so updates running on other threads neither see nor replace this one.
   */
  private val values = ThreadLocal<ActionTimestampSet?>()

  /** The timestamps of the project-level update running on this thread, if one is. */
  fun findValues(): ActionTimestampSet? = values.get()

  fun <R> withValues(set: ActionTimestampSet, action: () -> R): R {
    values.set(set)
    try {
      return action()
    }
    finally {
      // Calls do not nest: the value is removed rather than an outer one restored.
      values.remove()
    }
  }
}

/** The status bar a client's action sees: the project and the editor it was shown for. */
class BackendMockStatusBar(val project: Project, val currentEditor: FileEditor?) : StatusBar

/** The nodes selected in a client's project view. */
class BackendProjectViewSelection(private val nodes: List<Any>) {
  /**
   * The session is not consulted, so every session gets the same nodes.
   */
  fun getNodes(session: ClientProjectSession): List<Any> = nodes
}
