// Stand-in for the rd framework's lifetime definition: the owner's handle that ends a lifetime.
package com.jetbrains.rd.util.lifetime

class LifetimeDefinition() : Lifetime() {
  /** A definition that also ends when [parent] does. */
  constructor(parent: Lifetime) : this() {
    if (!parent.onTerminationIfAlive { terminate() }) terminate()
  }

  val lifetime: Lifetime get() = this

  /** Ends the lifetime; returns false if it had ended already. */
  fun terminate(supportsTerminationUnderExecuting: Boolean = false): Boolean = terminateInternal()
}

/** A lifetime that ends as soon as either of the two does. */
fun Lifetime.intersect(other: Lifetime): LifetimeDefinition = LifetimeDefinition(this).also { result ->
  if (!other.onTerminationIfAlive { result.terminate() }) result.terminate()
}
