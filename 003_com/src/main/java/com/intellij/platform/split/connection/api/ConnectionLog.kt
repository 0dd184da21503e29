package com.intellij.platform.split.connection.api

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.state.ConnectionState

object ConnectionLog {
  private val LOG = Logger.getInstance(ConnectionLog::class.java)

  /**
   * Every caller shares this one logger.
   */
  fun get(): Logger = LOG
}

/** The log line for a change of connection state. */
internal fun monitorConnectionStatus(previous: ConnectionState?, status: ConnectionState): String =
  "connection status: ${previous ?: "none"} -> $status"
