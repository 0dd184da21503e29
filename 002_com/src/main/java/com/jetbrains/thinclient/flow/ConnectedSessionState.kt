package com.jetbrains.thinclient.flow

import java.net.URI
import kotlinx.coroutines.CoroutineScope

/** The session is connected to [uri]; [watch] follows changes of the endpoint until cancelled. */
class ConnectedSessionState(val uri: URI, private val endpointWatcher: suspend (CoroutineScope) -> Unit = {}) : SessionState {
  // With the default watcher this returns at once instead of following the endpoint.
  suspend fun watch(scope: CoroutineScope) = endpointWatcher(scope)

  override fun toString(): String = "Connected($uri)"
}
