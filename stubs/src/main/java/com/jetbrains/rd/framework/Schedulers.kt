// Stand-in for the rd framework's background scheduler: a single daemon thread per scheduler.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

fun createBackgroundScheduler(lifetime: Lifetime, name: String): IScheduler {
  val executor = Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
  lifetime.onTermination { executor.shutdownNow() }
  return object : IScheduler {
    override fun queue(action: () -> Unit) {
      executor.execute(action)
    }

    /**
     * True until shut down in this stub, unlike rd, where it tells whether the current thread is
     * the scheduler's.
     */
    override val isActive: Boolean get() = !executor.isShutdown
  }
}
