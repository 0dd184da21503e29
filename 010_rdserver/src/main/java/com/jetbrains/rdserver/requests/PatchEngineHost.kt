/*
 * Gives each client application session one patch engine and one coroutine scope, both owned by a
 * service of that session; the engine extension property on a session looks that service up and
 * returns its engine.
 */
package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** A client session's patch engine and the scope its patch work runs in. */
class BackendPatchEngineHost(private val session: ClientAppSession) {
  val engine: PatchEngine = RdPatchEngine()
  /**
   * With a SupervisorJob, one failing child coroutine does not cancel the other coroutines
   * launched in this scope.
   */
  val scope = CoroutineScope(SupervisorJob())

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.service()
  }
}

val ClientAppSession.engine: PatchEngine get() = BackendPatchEngineHost.getInstance(this).engine
