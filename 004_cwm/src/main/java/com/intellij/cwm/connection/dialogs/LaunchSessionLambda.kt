package com.intellij.cwm.connection.dialogs

import kotlinx.coroutines.CoroutineScope

// Opens the connection dialog for the session's exit code; its callback dispatches that exit code.
internal class LaunchSessionLambda(
  val dialogs: ConnectionStateDialogs,
  val exitCode: Int,
  val host: String
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val connectionState = dialogs.toConnectionCode(exitCode)
    dialogs.showConnectionDialog(connectionState, host) { stopSession(exitCode) }
  }

  private fun stopSession(exitCode: Int) {
    dialogs.dispatchExitCode(exitCode)
  }
}
