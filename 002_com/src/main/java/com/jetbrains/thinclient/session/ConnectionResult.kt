package com.jetbrains.thinclient.session

/** The outcome of a connection request, as the connect UI shows it. */
interface ConnectionResult {
  val displayName: String

  /**
   * Suspending, so callers run it in a coroutine.
   */
  suspend fun connect()
}
