package com.intellij.cwm.impl.lobby.client

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletionStage

/** Asks the lobby server for a session link for its project (project service). */
class LobbySessionClient(private val project: Project) {
  /**
   * configure and requestUri may run on different threads; volatile makes the override visible to
   * the reader without locking.
   */
  @Volatile
  private var lobby: URI? = null

  /** Uses the lobby at [host]:[port] instead of the lobby URL setting. */
  fun configure(host: String, port: Int) {
    lobby = URI("http", null, host, port, "/", null, null)
  }

  /** POSTs the project name to the lobby's `sessions`; the lobby answers with the link of a new session. */
  fun requestUri(): CompletionStage<URI> {
    // A configured lobby wins over the setting. Loading and Disabled throw IllegalStateException
    // here, synchronously, not through the returned stage.
    val base = lobby ?: when (val config = service<CodeWithMeSystemSettings>().currentConfig.value) {
      is LobbyServerConfiguration.Public -> URI(config.url.serverURL)
      is LobbyServerConfiguration.Enterprise -> URI(config.url.serverURL)
      else -> error("No lobby server: $config")
    }
    val request = HttpRequest.newBuilder(URI(base.toString().trimEnd('/') + "/sessions"))
      .POST(HttpRequest.BodyPublishers.ofString(project.name)).build()
    return HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply {
      // Any status but 200 fails the stage, even another 2xx. The body is trimmed so that a
      // trailing newline does not break URI parsing.
      check(it.statusCode() == 200) { "Lobby ${request.uri()} answered ${it.statusCode()}" }
      URI(it.body().trim())
    }
  }

  companion object {
    fun getInstance(project: Project): LobbySessionClient = project.service()
  }
}
