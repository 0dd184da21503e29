package com.intellij.cwm.client

import com.jetbrains.codeWithMe.model.ActionReply
import com.jetbrains.codeWithMe.model.ActionRequest
import com.jetbrains.codeWithMe.model.ConnectionTransport
import com.jetbrains.codeWithMe.model.QueryReply
import com.jetbrains.codeWithMe.model.QueryRequest
import com.jetbrains.codeWithMe.model.TokenExchangeResult
import kotlinx.serialization.Serializable

/** The guest's calls to the session server. */
interface SessionClientApi {
  fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  fun disconnect(
    transport: ConnectionTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  )

  /**
   * ActionReply carries the sequence number the server gave this action within the session.
   */
  fun sendRequest(request: ActionRequest): ActionReply

  fun sendQuery(request: QueryRequest): QueryReply

  fun reconnect()

  /**
   * The result gives the session id and key that session calls need. The token itself is only sent
   * once here.
   */
  fun exchangeOneTimeToken(oneTimeToken: String): TokenExchangeResult
}

/** The server's answer to connect, disconnect and reconnect: the clients connected to the session now. */
@Serializable
data class SessionResponse(val sessionId: String, val clients: List<String>)

/** The server does not hold the session. */
class SessionNotFoundException(message: String, cause: Throwable?) : RuntimeException(message, cause)
