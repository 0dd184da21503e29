package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The LUX windows of the backend by id, and the connections they are shown through (to the controller client). */
class LuxHostService {
  private val adapters = ConcurrentHashMap<Int, LuxComponentAdapter>()
  private val ids = AtomicInteger()
  private val connections = ConcurrentHashMap<ClientAppSession, LuxHostConnection>()

  /** Registers [adapter] while [lifetime] lives; returns its id. */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    // Ids start at 1 and are not reused while the service lives.
    val id = ids.incrementAndGet()
    adapters[id] = adapter
    // The adapter is dropped when its lifetime ends.
    lifetime.onTermination { adapters.remove(id) }
    return id
  }

  fun getAdapter(id: Int): LuxComponentAdapter? = adapters[id]

  /** Binds [adapter] to the connection of the controller client, when one is connected. */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    // Without a controller session nothing is bound.
    val session = ApplicationManager.getApplication().getControllerSessionOrNull() ?: return
    // One connection per session; its lifetime is a new definition, not derived from the session.
    val connection = connections.computeIfAbsent(session) { LuxHostConnection(LifetimeDefinition(), it) }
    adapter.bindTo(connection)
  }

  companion object {
    fun getInstance(): LuxHostService = ApplicationManager.getApplication().getService(LuxHostService::class.java)!!
  }
}
