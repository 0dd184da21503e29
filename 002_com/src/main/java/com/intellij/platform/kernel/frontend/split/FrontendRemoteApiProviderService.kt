package com.intellij.platform.kernel.frontend.split

/** Whether the frontend's remote API is active (calls carry the client clock) and available (no patch-engine marks, no clock waits). */
object FrontendRemoteApiProviderService {
  @Volatile
  var active: Boolean = false

  @Volatile
  var available: Boolean = false
}
