package com.jetbrains.thinclient.flow.settings

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** How long the reconnect loop waits after a failed attempt. */
class ReconnectSettings {
  /**
   * Volatile so that a changed delay is seen by readers on other threads.
   */
  @Volatile
  var reconnectDelay: Duration = 5.seconds

  companion object {
    private val instance = ReconnectSettings()

    fun getInstance(): ReconnectSettings = instance
  }
}
