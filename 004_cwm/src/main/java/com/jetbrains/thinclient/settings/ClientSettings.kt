package com.jetbrains.thinclient.settings

/** The thin client's settings; the call server's URL is the system property [JITSI_URL_PROPERTY]. */
class ClientSettings private constructor() {
  /**
   * Read on every call, so a property set later is picked up.
   */
  fun jitsiUrl(): String? = System.getProperty(JITSI_URL_PROPERTY)

  object Holder {
    // Created once, when the holder is first used.
    private val instance = ClientSettings()

    fun getInstance(): ClientSettings = instance
  }

  companion object {
    const val JITSI_URL_PROPERTY = "thinclient.jitsi.url"
  }
}
