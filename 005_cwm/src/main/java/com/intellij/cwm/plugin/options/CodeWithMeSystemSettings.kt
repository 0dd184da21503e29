package com.intellij.cwm.plugin.options

import com.intellij.ide.util.PropertiesComponent
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The lobby server setting (application service): its URL is kept in the application's settings store. */
class CodeWithMeSystemSettings {
  /**
   * The store is read once here. A value written to the store by other code shows only after the
   * next setLobbyUrlToPropertiesComponent.
   */
  private val config = MutableStateFlow(read())

  val currentConfig: StateFlow<LobbyServerConfiguration> get() = config

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    PropertiesComponent.getInstance().setValue(LOBBY_URL_KEY, url.toString())
    config.value = read()
  }

  /**
   * Always Public and editable. With nothing stored, it falls back to DEFAULT_LOBBY_URL.
   */
  private fun read(): LobbyServerConfiguration =
    LobbyServerConfiguration.Public(LobbyServerConfiguration.Url(PropertiesComponent.getInstance().getValue(LOBBY_URL_KEY) ?: DEFAULT_LOBBY_URL, true))

  companion object {
    const val LOBBY_URL_KEY = "cwm.lobby.url"

    /** The public lobby is outside this build: the reserved `.invalid` name (RFC 2606) never resolves. */
    const val DEFAULT_LOBBY_URL = "https://lobby.invalid/"
  }
}
