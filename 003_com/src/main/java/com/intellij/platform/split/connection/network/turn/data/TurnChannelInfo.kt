package com.intellij.platform.split.connection.network.turn.data

import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference

/** A TURN channel to one peer; a binding lasts ten minutes and is renewed in its last minute. */
class TurnChannelInfo(val channelNumber: Char, val peerAddress: InetSocketAddress) {
  val state = AtomicReference(ChannelState.BINDING)

  @Volatile
  private var expiresAtMs = 0L

  /**
   * Due 9 minutes after the last update. If never updated, it is due at once.
   */
  val isRefreshRequired: Boolean get() = System.currentTimeMillis() >= expiresAtMs - REFRESH_MARGIN_MS

  fun updateChannelLifetimeFromNow() {
    expiresAtMs = System.currentTimeMillis() + CHANNEL_LIFETIME_MS
  }

  private companion object {
    const val CHANNEL_LIFETIME_MS = 10 * 60_000L
    const val REFRESH_MARGIN_MS = 60_000L
  }
}
