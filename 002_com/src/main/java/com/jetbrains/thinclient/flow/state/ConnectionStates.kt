package com.jetbrains.thinclient.flow.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.MutableSharedFlow

/** The connection states of the client, newest last; the latest one is replayed to new collectors. */
object ConnectionStates {
  /**
   * Holds one value. While a collector lags behind it, emit suspends until that collector catches
   * up.
   */
  val current = MutableSharedFlow<ConnectionStateKind>(replay = 1)
}
