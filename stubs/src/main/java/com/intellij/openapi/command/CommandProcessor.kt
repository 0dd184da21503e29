// Stand-in for the IDE platform's command processor: the command that runs now, its name and group.
package com.intellij.openapi.command

import com.intellij.openapi.project.Project

class CommandProcessor private constructor() {
  @Volatile var currentCommand: Runnable? = null
    private set
  @Volatile var currentCommandName: String? = null
    private set
  val isUndoTransparentActionInProgress: Boolean = false

  /** Runs [command] as the current command named [name]. */
  fun executeCommand(project: Project?, command: Runnable, name: String?, groupId: Any?) {
    // No undo group or command listeners here, unlike the platform.
    val before = currentCommand to currentCommandName
    currentCommand = command
    currentCommandName = name
    try {
      command.run()
    }
    finally {
      currentCommand = before.first
      currentCommandName = before.second
    }
  }

  companion object {
    private val INSTANCE = CommandProcessor()

    @JvmStatic
    fun getInstance(): CommandProcessor = INSTANCE
  }
}

enum class UndoConfirmationPolicy { DEFAULT, REQUEST_CONFIRMATION, DO_NOT_REQUEST_CONFIRMATION }
