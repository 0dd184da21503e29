// Stand-in for the session server the guest's session client talks to: HTTP on loopback, sessions held in memory.
package local.session

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.put

/**
 * Answers POSTed JSON: `/api/connect`, `/api/disconnect`, `/api/reconnect`, `/api/action`, `/api/query` for the sessions it
 * holds (404 for an unknown session, 403 for a wrong key), `/api/token/exchange` for the one-time tokens it issued, and the
 * legacy `/connect` and `/disconnect`, which act on its only session.
 */
class SessionServer private constructor(private val server: HttpServer) : AutoCloseable {
  private class Session(val id: String, val key: String) {
    val clients = LinkedHashMap<String, String>()
    val actions = ArrayList<String>()
  }

  private class Failure(val status: Int, message: String) : Exception(message)

  private val sessions = HashMap<String, Session>()
  private val tokens = HashMap<String, String>()

  /** The URL the client's setting `cwm.session.server.url` is to hold. */
  val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

  init {
    server.createContext("/") { exchange -> exchange.use { answer(it) } }
    server.start()
  }

  /** Holds a new session under [id] and returns its key. */
  fun openSession(id: String): String = synchronized(this) {
    UUID.randomUUID().toString().also { sessions[id] = Session(id, it) }
  }

  /** Issues a token that can be exchanged once for the identity of session [id]. */
  fun issueToken(id: String): String = synchronized(this) {
    require(id in sessions) { "no session $id" }
    UUID.randomUUID().toString().also { tokens[it] = id }
  }

  override fun close() = server.stop(0)

  private fun answer(exchange: HttpExchange) {
    val (status, reply) = try {
      if (exchange.requestMethod != "POST") throw Failure(405, "only POST")
      val body = try {
        Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
      }
      catch (e: IllegalArgumentException) {
        throw Failure(400, "not a JSON object")
      }
      200 to synchronized(this) { handle(exchange.requestURI.path, body) }.toString()
    }
    catch (e: Failure) {
      e.status to e.message.orEmpty()
    }
    val bytes = reply.toByteArray()
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  private fun handle(path: String, body: JsonObject): JsonObject = when (path) {
    "/api/connect" -> session(body.text("sessionId"), body.text("sessionKey")).connect(body)
    "/api/disconnect" -> session(body.text("sessionId"), body.text("sessionKey")).disconnect(body)
    "/api/reconnect" -> session(body.text("id"), body.text("key")).state()
    "/api/action" -> {
      val session = session(body.obj("session").text("id"), body.obj("session").text("key"))
      val clientId = body.text("clientId")
      if (clientId !in session.clients) throw Failure(409, "client $clientId is not connected")
      session.actions.add(body.text("actionId"))
      buildJsonObject { put("sequence", session.actions.size) }
    }
    "/api/query" -> {
      val session = session(body.obj("session").text("id"), body.obj("session").text("key"))
      val values = when (val query = body.text("query")) {
        "clients" -> session.clients.keys.toList()
        "actions" -> session.actions.toList()
        else -> throw Failure(400, "unknown query $query")
      }
      JsonObject(mapOf("values" to JsonArray(values.map { JsonPrimitive(it) })))
    }
    "/api/token/exchange" -> {
      val session = sessions[tokens.remove(body.text("token")) ?: throw Failure(404, "unknown or used token")]!!
      buildJsonObject {
        put("sessionId", session.id)
        put("sessionKey", session.key)
      }
    }
    "/connect" -> legacySession().connect(body)
    "/disconnect" -> legacySession().disconnect(body)
    else -> throw Failure(404, "no endpoint $path")
  }

  private fun Session.connect(body: JsonObject): JsonObject {
    clients[body.text("clientId")] = body.text("transport")
    return state()
  }

  private fun Session.disconnect(body: JsonObject): JsonObject {
    clients.remove(body.text("clientId")) ?: throw Failure(409, "client ${body.text("clientId")} is not connected")
    return state()
  }

  private fun Session.state(): JsonObject =
    JsonObject(mapOf("sessionId" to JsonPrimitive(id), "clients" to JsonArray(clients.keys.map { JsonPrimitive(it) })))

  private fun session(id: String, key: String): Session {
    val session = sessions[id] ?: throw Failure(404, "no session $id")
    if (session.key != key) throw Failure(403, "wrong key for session $id")
    return session
  }

  private fun legacySession(): Session = sessions.values.singleOrNull() ?: throw Failure(404, "no single session")

  private fun JsonObject.obj(name: String): JsonObject =
    (this[name] as? JsonObject) ?: throw Failure(400, "no object $name")

  private fun JsonObject.text(name: String): String =
    (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content ?: throw Failure(400, "no text $name")

  companion object {
    /** Starts a server on a free loopback port. */
    @JvmStatic
    fun start(): SessionServer = SessionServer(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0))

    /** Runs a server holding one session per argument (its id) and prints the URL, keys and one-time tokens. */
    @JvmStatic
    fun main(args: Array<String>) {
      val server = start()
      println("session server at ${server.url}")
      for (id in args) println("session $id: key ${server.openSession(id)}, one-time token ${server.issueToken(id)}")
    }
  }
}
