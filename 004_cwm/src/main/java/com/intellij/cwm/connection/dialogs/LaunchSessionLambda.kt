package com.intellij.cwm.connection.dialogs

import kotlinx.coroutines.CoroutineScope

// Opens the connection dialog for the session; its callback dispatches the session's exit code.
internal class LaunchSessionLambda(
  val dialogs: ConnectionStateDialogs,
  val sessionId: Int,
  val host: String
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val connectionState = dialogs.toConnectionCode(sessionId)
    dialogs.showConnectionDialogFor(connectionState, host) { stopSession(sessionId) }
  }

  private fun stopSession(sessionId: Int) {
    dialogs.dispatchExitCode(sessionId)
  }
}
