/*
 * Counts draw operations by the simple class name of their command, adding each batch to running
 * totals.
 */
package com.jetbrains.thinclient.lux.statistic

import com.jetbrains.rd.ide.model.LxDrawOperation
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** Counts the draw commands a renderer applied, by command type. */
class LuxRendererStatistics {
  val commandCounts = ConcurrentHashMap<String, AtomicLong>()

  fun gatherStatistics(operations: List<LxDrawOperation>) {
    for (operation in operations) {
      // Commands whose classes share a simple name share one counter.
      commandCounts.getOrPut(operation.command.javaClass.simpleName) { AtomicLong() }.incrementAndGet()
    }
  }
}
