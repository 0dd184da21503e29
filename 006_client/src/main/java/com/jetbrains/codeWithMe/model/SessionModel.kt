package com.jetbrains.codeWithMe.model

import kotlinx.serialization.Serializable

/** How a guest's connection reaches the host. */
@Serializable
enum class ConnectionTransport { DIRECT, RELAY }

/** Names a shared context: a connected client or a signed-in user. */
@Serializable
@JvmInline
value class ShareContextMoniker(val value: String)

/** A session held by the session server and the key that proves access to it. */
@Serializable
data class SessionIdentity(val id: String, val key: String)

/**
 * ShareContextMoniker is a value class and serialises as its bare string. A null moniker is
 * written as null because explicitNulls defaults to true.
 */
@Serializable
data class ConnectData(
  val sessionId: String,
  val sessionKey: String,
  val transport: ConnectionTransport,
  val clientId: String,
  val clientMoniker: ShareContextMoniker?,
  val userSubject: ShareContextMoniker?,
)

/**
 * These are the session fields of ConnectData plus connectionTimeMs and reason. clientId is
 * carried in both.
 */
@Serializable
data class DisconnectData(
  val sessionId: String,
  val sessionKey: String,
  val transport: ConnectionTransport,
  val connectionTimeMs: Long,
  val reason: String,
  val clientId: String,
  val clientMoniker: ShareContextMoniker?,
  val userSubject: ShareContextMoniker?,
)

/** The connect of a server without sessions: it has a single one. */
@Serializable
data class LegacyConnectData(val transport: ConnectionTransport, val clientId: String)

/**
 * Like DisconnectData, but without session id, key or monikers, since the server holds a single
 * session.
 */
@Serializable
data class LegacyDisconnectData(val transport: ConnectionTransport, val connectionTimeMs: Long, val reason: String, val clientId: String)

/** An action a client performs in the session; the server numbers the session's actions in order. */
@Serializable
data class ActionRequest(val session: SessionIdentity, val clientId: String, val actionId: String)

/**
 * The position the server gave the action among the session's actions.
 */
@Serializable
data class ActionReply(val sequence: Int)

/** Asks the server about a session: "clients" (the connected clients) or "actions" (the actions performed). */
@Serializable
data class QueryRequest(val session: SessionIdentity, val query: String)

@Serializable
data class QueryReply(val values: List<String>)

/** The session a one-time token was issued for. */
@Serializable
data class TokenExchangeResult(val sessionId: String, val sessionKey: String)
