package com.jetbrains.thinclient.session

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.UUID
import kotlin.time.Duration

/** The client's session: its reconnection and throughput figures, and the signal that its connection dropped. */
class ThinClientSession(val clientId: String, private val clientVersion: String) {
  inner class Reconnection {
    /**
     * Volatile because other threads read the id while reconnected replaces it.
     */
    @Volatile
    private var attemptId = UUID.randomUUID().toString()

    @Volatile
    var lastReconnectionDuration: Duration? = null
      private set

    fun getConnectionAttemptId(): String = attemptId
    fun getClientVersion(): String = clientVersion

    internal fun reconnected(duration: Duration) {
      lastReconnectionDuration = duration
      // A fresh id after each reconnection, so the next attempt is told apart from this one.
      attemptId = UUID.randomUUID().toString()
    }
  }

  class Throughput {
    /** Round trip of a ping answered by the host's protocol thread, ms. */
    val pingDirect = Property(0L)

    /** Round trip of a ping answered by the host's UI thread, ms. */
    val pingUiThread = Property(0L)
  }

  val reconnection = Reconnection()
  val throughput = Throughput()
  /**
   * The one-slot buffer lets tryEmit succeed while a collector is busy; with no collector the
   * signal is lost.
   */
  val connectionLost = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

  fun onReconnected(duration: Duration) = reconnection.reconnected(duration)

  companion object {
    private val logger = logger<ThinClientSession>()

    /** Work that the welcome screen does while the client connects; here it records the start. */
    fun runWelcomeBackgroundActivity(clientId: String) {
      logger.info("client $clientId: connecting")
    }
  }
}
