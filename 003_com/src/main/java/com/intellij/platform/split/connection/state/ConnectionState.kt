package com.intellij.platform.split.connection.state

/** The state of one connection; failure, cancellation and closing are final. */
sealed class ConnectionState {
  /**
   * The states print as their bare class name, such as Start or Connecting.
   */
  override fun toString(): String = javaClass.simpleName
}

object Start : ConnectionState()

object Connecting : ConnectionState()

object Cancelled : ConnectionState()

object ClosedState : ConnectionState()

class ConnectionFailure(val error: Throwable) : ConnectionState() {
  /**
   * Keeps the error's own text in the printed state.
   */
  override fun toString(): String = "ConnectionFailure($error)"
}
