package com.intellij.cwm.plugin.ui

/** The notifications the host shows about its session. */
object CWMHostNotifications {
  /** The display id of each notification balloon, as usage statistics know it. */
  enum class DisplayId(val value: String) {
    /**
     * The start test expects exactly these values, in this order, among the registered balloon
     * ids.
     */
    FOLLOWING_RETARGETED("cwm.host.following.retargeted")
  }
}
