package com.intellij.platform.split.connection.network.turn.data

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.ice4j.TransportAddress

/** A relayed address allocated on a TURN server; [lifetime] ends when the allocation does. It is refreshed in its last minute. */
class TurnAllocation(val relayedAddress: TransportAddress, val mappedAddress: TransportAddress, val lifetime: LifetimeDefinition) {
  @Volatile
  private var expiresAtMs = 0L

  /**
   * With a 600 s lifetime, a refresh is due from 540 s. Before updateLifetime, expiresAtMs is 0,
   * so one is due at once.
   */
  val isRefreshRequired: Boolean get() = System.currentTimeMillis() >= expiresAtMs - REFRESH_MARGIN_MS

  fun updateLifetime(seconds: Int) {
    expiresAtMs = System.currentTimeMillis() + seconds * 1000L
  }

  private companion object {
    const val REFRESH_MARGIN_MS = 60_000L
  }
}
