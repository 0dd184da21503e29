/*
 * Keeps one ConnectionModel per client session in a concurrent map, made on first request, and
 * records the wires added to it.
 */
package com.jetbrains.rdserver.clients

import com.intellij.openapi.client.ClientSession
import com.intellij.platform.split.connection.A.z
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The wires each client session is connected through. */
class ClientConnectionsHost {
  class ConnectionModel {
    private val connections = CopyOnWriteArrayList<z>()

    fun getConnections(): List<z> = connections

    fun add(wire: z) {
      connections.add(wire)
    }
  }

  class SessionConnections(private val model: ConnectionModel) {
    fun getConnectionModel(): ConnectionModel = model
  }

  private val models = ConcurrentHashMap<ClientSession, ConnectionModel>()

  /**
   * computeIfAbsent makes concurrent first calls for one session share a single model; each call
   * wraps it in a new SessionConnections.
   */
  fun forSession(session: ClientSession): SessionConnections = SessionConnections(models.computeIfAbsent(session) { ConnectionModel() })

  companion object {
    val instance = ClientConnectionsHost()
  }
}
