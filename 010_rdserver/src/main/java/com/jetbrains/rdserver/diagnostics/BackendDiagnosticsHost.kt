package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.FileTransmissionRequest

/** Asks a client for its logs: the client answers with the file transmission that carries them. */
class BackendDiagnosticsHost(private val session: ClientAppSession) {
  val getLogCall = RdCall<Unit, FileTransmissionRequest?>()

  /**
   * Suspends until the client answers; the answer may be null.
   */
  suspend fun getLog(): FileTransmissionRequest? = getLogCall.startSuspending(Unit)

  companion object {
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost = session.service()
  }
}
