package com.intellij.cwm.plugin.common

/** Whether this host offers sessions to guests; every build of it does. */
object CodeWithMeAvailabilityService {
  /**
   * Constant true, so a caller gating on it never takes the unavailable branch.
   */
  @JvmStatic
  fun isAvailable(): Boolean = true
}
