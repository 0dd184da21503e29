package com.intellij.cwm.frontend.telephony

/** The URL of the server for the session's calls; null if none is set. */
interface JitsiUrlProvider {
  /**
   * Callers must handle null, which means no call server is set.
   */
  val jitsiUrl: String?
}
