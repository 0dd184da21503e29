package com.intellij.cwm.plugin.telephony

import com.intellij.openapi.util.registry.Registry

/** The host side of calls: its registry flag, when set, moves the call menu from the new UI to the classic one. */
object BackendTelephonyManager {
  /**
   * Registry.is defaults to false. takeIf turns false into null, so callers see only true or null.
   */
  const val INVERSION_KEY = "cwm.telephony.menu.inverted"

  /** The flag when it is set; null otherwise. */
  @JvmStatic
  fun inversionFlag(): Boolean? = Registry.`is`(INVERSION_KEY, false).takeIf { it }
}
