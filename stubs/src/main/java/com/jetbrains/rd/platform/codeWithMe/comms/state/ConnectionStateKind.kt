// Stand-in for the rd platform's connection state kinds.
package com.jetbrains.rd.platform.codeWithMe.comms.state

sealed class ConnectionStateKind {
  object NotConnected : ConnectionStateKind()
  object Connecting : ConnectionStateKind()
  object Connected : ConnectionStateKind()
  object Faulted : ConnectionStateKind()
  object Closed : ConnectionStateKind()

  /** The other side refused the connection; [reason] is the split connection's decline reason. */
  class Declined(val reason: Any) : ConnectionStateKind()

  /** The session ended with [exitCode]; [message] tells why, if known. */
  class Terminated(val exitCode: Int, val message: String?) : ConnectionStateKind()

  override fun toString(): String = javaClass.simpleName
}
