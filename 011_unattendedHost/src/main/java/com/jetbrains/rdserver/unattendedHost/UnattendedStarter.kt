package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.ApplicationStarter
import com.jetbrains.rdserver.port.ServerPortImpl

/** Starts the backend in unattended mode: chooses the UI, listens for clients and prints the join link. */
class UnattendedStarter : ApplicationStarter {
  override suspend fun start(args: List<String>) {
    // premain runs before start, and this order is kept.
    UnattendedStarterUtil.premain()
    UnattendedStarterUtil.start(ServerPortImpl(DEFAULT_PORT), args)
  }

  private companion object {
    /**
     * The port clients join through, used whatever arguments are given.
     */
    const val DEFAULT_PORT = 5990
  }
}
