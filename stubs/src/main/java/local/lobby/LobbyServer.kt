// Stand-in for the lobby server (outside code): on loopback only, it makes a session link for each request and
// answers that link while it runs. `main` starts it and prints the URL to put into the lobby URL setting.
package local.lobby

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class LobbyServer : AutoCloseable {
  private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

  /** Session id -> what the request asked a session for. */
  private val sessions = ConcurrentHashMap<String, String>()

  val url: URI get() = URI("http", null, server.address.hostString, server.address.port, "/", null, null)

  init {
    // POST /sessions with a project name: a new session and its link
    server.createContext("/sessions") { exchange ->
      if (exchange.requestMethod != "POST") return@createContext respond(exchange, 405, "")
      val id = UUID.randomUUID().toString()
      sessions[id] = exchange.requestBody.readAllBytes().decodeToString()
      respond(exchange, 200, url.resolve("join/$id").toString())
    }
    // GET on a link handed out: the session it stands for
    server.createContext("/join/") { exchange ->
      val session = sessions[exchange.requestURI.path.removePrefix("/join/")]
      if (session == null) respond(exchange, 404, "") else respond(exchange, 200, session)
    }
    server.start()
  }

  private fun respond(exchange: HttpExchange, code: Int, body: String) {
    val bytes = body.toByteArray()
    exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
  }

  override fun close() = server.stop(0)
}

fun main() {
  val lobby = LobbyServer()
  println("lobby at ${lobby.url} (-Dcwm.lobby.url=${lobby.url})")
}
