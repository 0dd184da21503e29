package com.jetbrains.thinclient.ui

import com.intellij.platform.split.connection.v.r
import kotlinx.coroutines.cancelChildren

/** Drops the client's connection: the connection work running in the connection control's scope is cancelled. */
object DisconnectHelper {
  fun forceDisconnect() {
    // Cancels only the children, so the scope stays usable afterwards.
    r.w.v().v().coroutineContext.cancelChildren()
  }
}
