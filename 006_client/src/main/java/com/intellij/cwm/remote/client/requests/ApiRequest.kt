/*
 * Describes each session server call as a POST of JSON to a fixed path under the server's URI.
 * Each subclass picks only the path and encodes its data with the shared SerializationSupport
 * format when it is built, so the body is fixed from then on. The base supplies the method, the
 * JSON content-type header and a 30-second timeout. The /api paths belong to servers with
 * sessions; the two legacy calls post to /connect and /disconnect.
 */
package com.intellij.cwm.remote.client.requests

import com.jetbrains.codeWithMe.model.ActionRequest
import com.jetbrains.codeWithMe.model.ConnectData
import com.jetbrains.codeWithMe.model.DisconnectData
import com.jetbrains.codeWithMe.model.LegacyConnectData
import com.jetbrains.codeWithMe.model.LegacyDisconnectData
import com.jetbrains.codeWithMe.model.QueryRequest
import com.jetbrains.codeWithMe.model.SerializationSupport
import com.jetbrains.codeWithMe.model.SessionIdentity
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.URI
import java.time.Duration

/** One call of the session server: a JSON body posted to [path] under the server's [target]. */
abstract class ApiRequest(private val target: URI, private val path: String, private val body: String) {
  fun target(): URI = target

  fun path(): String = path

  fun method(): String = "POST"

  fun body(): String = body

  /**
   * Every request declares a JSON body; the subclasses always supply one.
   */
  fun headers(): Map<String, String> = mapOf("Content-Type" to "application/json")

  /** How long the server may take to answer. */
  fun options(): Duration = Duration.ofSeconds(30)
}

/**
 * ConnectData's property names become the JSON keys, and ShareContextMoniker, a value class,
 * encodes as its bare string.
 */
class ConnectRequest(target: URI, data: ConnectData) :
  ApiRequest(target, "/api/connect", SerializationSupport.json().encodeToString(data))

class DisconnectRequest(target: URI, data: DisconnectData) :
  ApiRequest(target, "/api/disconnect", SerializationSupport.json().encodeToString(data))

/**
 * The legacy paths have no /api prefix.
 */
class LegacyConnectRequest(target: URI, data: LegacyConnectData) :
  ApiRequest(target, "/connect", SerializationSupport.json().encodeToString(data))

class LegacyDisconnectRequest(target: URI, data: LegacyDisconnectData) :
  ApiRequest(target, "/disconnect", SerializationSupport.json().encodeToString(data))

/**
 * The body holds only the session's id and key.
 */
class ReconnectRequest(target: URI, data: SessionIdentity) :
  ApiRequest(target, "/api/reconnect", SerializationSupport.json().encodeToString(data))

class SendActionRequest(target: URI, data: ActionRequest) :
  ApiRequest(target, "/api/action", SerializationSupport.json().encodeToString(data))

class SendQueryRequest(target: URI, data: QueryRequest) :
  ApiRequest(target, "/api/query", SerializationSupport.json().encodeToString(data))

/**
 * The body is built by hand as {"token": ...}; the JSON builder escapes the token string.
 */
class TokenExchangeRequest(target: URI, oneTimeToken: String) :
  ApiRequest(target, "/api/token/exchange", buildJsonObject { put("token", oneTimeToken) }.toString())
