package com.jetbrains.thinclient.flow

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.thinclient.session.ThinClientSession
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn

/**
 * Drives the session over its states: the first state is connected at once through [connector];
 * whenever the connection is lost (or the first attempt failed) the reconnect loop takes over.
 */
internal class SessionStateHandler(
  val session: ThinClientSession,
  parentLifetime: Lifetime,
  private val connector: suspend (Lifetime, ConnectedSessionState) -> Unit,
) {
  /** Each connection attempt group runs in the next of these lifetimes. */
  val lifetime = SequentialLifetimes(parentLifetime)

  fun log(logger: Logger, message: String) = logger.info(message)

  fun logFailure(logger: Logger, message: String, e: Throwable) = logger.warn(message, e)

  suspend fun resume(lifetime: Lifetime, state: ConnectedSessionState) = connector(lifetime, state)

  fun onReconnected(duration: Duration) = session.onReconnected(duration)

  /** Never returns normally: it ends only by cancellation or by a failure the reconnect loop rethrows. */
  suspend fun handleStates(stateFlow: StateFlow<SessionState>): Unit = coroutineScope {
    // stateIn suspends until the first link or connected state arrives. Any other kind of state is
    // skipped.
    val connected = stateFlow.mapNotNull { it.toConnected() }.stateIn(this)
    try {
      // Each attempt runs in the next sequential lifetime, which ends the lifetime of the attempt
      // before it.
      resume(lifetime.next().lifetime, connected.value)
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so that it is not taken for a failed first connection.
      throw e
    }
    catch (e: Throwable) {
      logFailure(logger, "First connection to ${connected.value.uri} failed", e)
      // After a failed first attempt the reconnect loop starts at once, without waiting for a
      // connectionLost signal.
      with(ReconnectLoop(connected, this@SessionStateHandler)) { invoke() }
    }
    while (true) {
      // Suspends until the session reports a lost connection, then reconnects. Only cancellation
      // or a rethrown failure leaves this loop.
      session.connectionLost.first()
      with(ReconnectLoop(connected, this@SessionStateHandler)) { invoke() }
    }
  }

  /**
   * Any other kind of state maps to null and is dropped from the connected flow.
   */
  private fun SessionState.toConnected(): ConnectedSessionState? = when (this) {
    is ConnectedSessionState -> this
    is LinkUrl -> ConnectedSessionState(url)
    else -> null
  }

  companion object {
    val logger = logger<SessionStateHandler>()
  }
}
