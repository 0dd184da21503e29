// Stand-in for the rd framework's Lifetime: a scope whose termination runs the registered actions in reverse order.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

open class Lifetime internal constructor(private val eternal: Boolean = false) {
  private val actions = ArrayList<() -> Unit>()

  @Volatile
  var isAlive: Boolean = true
    private set

  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun onTerminationIfAlive(action: () -> Unit): Boolean {
    if (eternal) return true
    synchronized(actions) {
      if (!isAlive) return false
      actions.add(action)
      return true
    }
  }

  fun createNested(): LifetimeDefinition {
    val nested = LifetimeDefinition()
    if (!onTerminationIfAlive { nested.terminate() }) nested.terminate()
    return nested
  }

  fun executeIfAlive(action: () -> Unit) {
    if (isAlive) action()
  }

  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (!isAlive) return null
    val result = opening()
    onTermination(terminationAction)
    return result
  }

  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T =
    if (isAlive) bracketIfAlive(opening, terminationAction) as T else throw CancellationException("Lifetime is terminated")

  val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope -> onTermination { scope.cancel() } }
  }

  protected fun doTerminate() {
    val toRun = synchronized(actions) {
      if (!isAlive) return
      isAlive = false
      actions.toList().also { actions.clear() }
    }
    for (action in toRun.asReversed()) action()
  }

  companion object {
    val Eternal: Lifetime = Lifetime(eternal = true)
  }
}

class LifetimeDefinition : Lifetime() {
  val lifetime: Lifetime get() = this

  fun terminate() = doTerminate()
}

val Lifetime.isNotAlive: Boolean get() = !isAlive
