package com.intellij.platform.split.connection.widget

import com.intellij.openapi.components.service
import java.util.concurrent.CopyOnWriteArrayList

/** Traffic counters of one wire. */
class WireStats(val name: String, val sentBytes: Long, val receivedBytes: Long)

/** Application service: the traffic counters of the registered wires. */
class WireStatsRegistryService {
  /**
   * Copy-on-write, so readers can iterate while wires are added.
   */
  private val wires = CopyOnWriteArrayList<WireStats>()

  /**
   * Returns a snapshot; wires registered later do not appear in it.
   */
  fun getRegisteredWires(): List<WireStats> = wires.toList()

  companion object {
    // The application-level instance from the service container.
    fun getInstance(): WireStatsRegistryService = service()
  }
}
