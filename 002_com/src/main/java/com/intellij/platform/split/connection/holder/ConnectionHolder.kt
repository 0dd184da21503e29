package com.intellij.platform.split.connection.holder

import com.jetbrains.codeWithMe.connection.ConnectionInfo

/** Holds the client's current connection; its info is null until a connection is made. */
class ConnectionHolder private constructor() {
  class Connection {
    @Volatile
    private var info: ConnectionInfo? = null

    fun info(): ConnectionInfo? = info

    fun update(info: ConnectionInfo?) {
      this.info = info
    }
  }

  private val current = Connection()

  fun connection(): Connection = current

  companion object {
    val instance = ConnectionHolder()
  }
}
