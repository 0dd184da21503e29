// Stand-in for the rd framework's lifetime: a scope that ends once and then runs its termination actions, newest first.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifetime internal constructor() {
  private val actions = ArrayList<() -> Unit>()

  @Volatile
  internal var alive = true

  /** A scope whose coroutines are cancelled when this lifetime ends. */
  val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope -> onTermination { scope.cancel() } }
  }

  fun createNested(): LifetimeDefinition {
    val nested = LifetimeDefinition()
    if (!onTerminationIfAlive { nested.terminate() }) nested.terminate()
    return nested
  }

  /** Runs [action] when this lifetime ends, or at once if it has ended already. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun onTerminationIfAlive(action: () -> Unit): Boolean = synchronized(actions) {
    if (alive) actions.add(action)
    alive
  }

  /** Runs [opening] and, when this lifetime ends, [terminationAction]; nothing if it has ended already. */
  fun bracketIfAlive(opening: () -> Unit, terminationAction: () -> Unit) {
    synchronized(actions) {
      if (!alive) return
      opening()
      actions.add(terminationAction)
    }
  }

  internal fun terminateInternal(): Boolean {
    val toRun = synchronized(actions) {
      if (!alive) return false
      alive = false
      actions.toList().asReversed().also { actions.clear() }
    }
    for (action in toRun) {
      try {
        action()
      }
      catch (t: Throwable) {
        java.util.logging.Logger.getLogger(Lifetime::class.java.name).log(java.util.logging.Level.WARNING, "termination action failed", t)
      }
    }
    return true
  }

  companion object {
    /** A lifetime that never ends. */
    @JvmField
    val Eternal: Lifetime = Lifetime()

    /** Runs [block] with a new lifetime that ends when the block does. */
    inline fun <T> using(block: (Lifetime) -> T): T {
      val definition = LifetimeDefinition()
      try {
        return block(definition)
      }
      finally {
        definition.terminate()
      }
    }
  }
}

val Lifetime.isAlive: Boolean get() = alive

val Lifetime.isNotAlive: Boolean get() = !alive
