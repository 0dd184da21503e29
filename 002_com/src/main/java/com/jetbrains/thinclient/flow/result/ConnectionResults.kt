package com.jetbrains.thinclient.flow.result

import com.jetbrains.thinclient.session.ConnectionResult
import java.net.URI

/** The link was taken by the connection that is already running. */
class ConnectionAccepted(val uri: URI) : ConnectionResult {
  override val displayName: String get() = uri.toString()
  /**
   * Nothing to do, because the running connection already has the link.
   */
  override suspend fun connect() {}
}

/** The link cannot be connected. */
class ConnectionFailure(val uri: URI, val reason: String) : ConnectionResult {
  override val displayName: String get() = "$uri: $reason"
  /**
   * No attempt is made; the reason reaches the user only through displayName.
   */
  override suspend fun connect() {}
}

/** The host runs another build than the client. */
class VersionMismatch(val clientBuild: String, val serverBuild: String) : ConnectionResult {
  /**
   * Example: client 233 and host 241 give "233 / 241".
   */
  override val displayName: String get() = "$clientBuild / $serverBuild"
  override suspend fun connect() {}
}
