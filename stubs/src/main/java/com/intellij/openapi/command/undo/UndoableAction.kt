// Stand-ins for the IDE platform's undo: actions, the documents they touch and the project's undo manager.
package com.intellij.openapi.command.undo

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

interface DocumentReference

interface UndoableAction {
  val affectedDocuments: Array<DocumentReference?>?
  val isGlobal: Boolean
}

interface UndoManager {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): UndoManager = project.service()
  }
}
