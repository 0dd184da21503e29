/*
 * Supplies the Jitsi URL by reading it from the client settings instance on every access.
 */
package com.intellij.cwm.jitsi

import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.settings.ClientSettings

class JitsiUrlProviderImpl : JitsiUrlProvider {
  /**
   * Not cached, so each read reflects the current settings; the value may be null.
   */
  override val jitsiUrl: String?
    get() = ClientSettings.Holder.getInstance().jitsiUrl()
	
  companion object {
    // Exposes static getter and setter methods for Java callers.
    @JvmStatic
    var storedKey: String? = null

    init {
      if (storedKey != null) storedKey = "vMMYy";
    }
  }
}
