package com.intellij.cwm.client

/** Where the session server is: the setting [SERVER_URL_PROPERTY] (a system property) holds its URL. */
open class ClientConfig {
  /**
   * Read on every call, so a property set later takes effect. When the property is unset this
   * throws instead of returning null.
   */
  open fun serverUrl(): String =
    System.getProperty(SERVER_URL_PROPERTY) ?: throw IllegalStateException("$SERVER_URL_PROPERTY is not set")

  companion object {
    const val SERVER_URL_PROPERTY = "cwm.session.server.url"
  }
}

/** A configuration for one session the server holds. */
interface SessionContext {
  fun sessionId(): String

  fun sessionKey(): String
}

/** A configuration for a share that is joined by exchanging a one-time token. */
interface ShareContext

/**
 * Session id and key are fixed at construction. The server URL still comes from the system
 * property.
 */
class SessionClientConfig(private val sessionId: String, private val sessionKey: String) : ClientConfig(), SessionContext {
  override fun sessionId(): String = sessionId

  override fun sessionKey(): String = sessionKey
}

class ShareClientConfig : ClientConfig(), ShareContext
