package com.intellij.cwm.plugin.options

/** Which lobby server hands out the session links, as the settings say. */
sealed class LobbyServerConfiguration {
  /** A lobby address and whether the user may change it. */
  data class Url(val serverURL: String, val isEditable: Boolean)

  /**
   * Only Enterprise and Public carry a URL. Loading and Disabled have no address to connect to.
   */
  object Loading : LobbyServerConfiguration()

  object Disabled : LobbyServerConfiguration()

  class Enterprise(val url: Url) : LobbyServerConfiguration()

  class Public(val url: Url) : LobbyServerConfiguration()
}
