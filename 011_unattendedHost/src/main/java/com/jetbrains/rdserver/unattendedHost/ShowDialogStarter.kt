/*
 * Runs an external command line whose first argument names the dialog and turns a non-zero exit
 * code into an exception carrying the result's message. invokeAction looks up an action by id and
 * performs it with a fresh presentation.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationStarter
import kotlinx.coroutines.coroutineScope

/** The external command that shows a dialog of the running backend, named by its first argument. */
class ShowDialogStarter : ApplicationStarter {
  override suspend fun start(args: List<String>) {
    // With no arguments the lambda gets null as the name. coroutineScope waits for any child work
    // it starts.
    val result = coroutineScope { ProcessExternalCommandLineLambda(args.firstOrNull(), this@ShowDialogStarter).invoke(this) }
    if (result.exitCode != 0) throw IllegalStateException(result.message)
  }

  internal fun invokeAction(actionId: String) {
    // An unknown id fails with IllegalArgumentException naming that id.
    val action = ActionManager.getInstance().getAction(actionId) ?: throw IllegalArgumentException("no action $actionId")
    action.actionPerformed(AnActionEvent(null, Presentation()))
  }
}
