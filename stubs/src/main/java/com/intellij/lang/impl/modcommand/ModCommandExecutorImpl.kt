// Stand-in for the IDE platform's mod command executor: the stand-in host has no editor to change, so a command's
// outcome is what it reports (its error messages), and interactive runs print it.
package com.intellij.lang.impl.modcommand

import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModNothing
import com.intellij.openapi.editor.Editor

open class ModCommandExecutorImpl : ModCommandExecutor {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    executeInBatch(context, command).message?.let { println(it) }
  }

  /**
   * Other commands succeed here without changing anything; the IDE applies them.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult = when (command) {
    is ModCompositeCommand -> command.commands().map { executeInBatch(context, it) }.firstOrNull { it is ModCommandExecutor.Error }
                              ?: ModCommandExecutor.Result.SUCCESS
    is ModDisplayMessage -> if (command.kind == ModDisplayMessage.MessageKind.ERROR) ModCommandExecutor.Error(command.messageText)
                            else ModCommandExecutor.Result.SUCCESS
    is ModNothing -> ModCommandExecutor.Result.NOTHING
    else -> ModCommandExecutor.Result.SUCCESS
  }
}
