/*
 * Creates a session and a state handler whose connector opens a socket through the shared protocol
 * services and signals a lost connection on the session's flow. It then starts collecting states
 * and suspends until it is cancelled.
 */
package com.jetbrains.thinclient.session

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.flow.SessionState
import com.jetbrains.thinclient.flow.SessionStateHandler
import com.jetbrains.thinclient.flow.StateCollectorJob
import com.jetbrains.thinclient.flow.protocol.ProtocolServices
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.StateFlow

/** Runs the client's session over the states of [connectionInfoFlow]: each state is connected through the protocol services. */
internal suspend fun runClientConnectActivity(clientId: String, connectionInfoFlow: StateFlow<SessionState>): Nothing {
  val session = ThinClientSession(clientId, ProtocolServices.CLIENT_VERSION)
  // The watcher thread calls onLost outside a coroutine, so tryEmit is used, and the flow's one
  // extra buffer slot holds the signal.
  val handler = SessionStateHandler(session, Lifetime.Eternal) { lifetime, state ->
    ProtocolServices.getInstance().connect(lifetime, state.uri) { session.connectionLost.tryEmit(Unit) }
  }
  StateCollectorJob(handler, connectionInfoFlow).run()
  awaitCancellation()
}
