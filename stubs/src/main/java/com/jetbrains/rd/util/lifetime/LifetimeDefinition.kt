// Stand-in for the rd framework's lifetime definition: the owner's handle that ends a lifetime.
package com.jetbrains.rd.util.lifetime

class LifetimeDefinition : Lifetime() {
  val lifetime: Lifetime get() = this

  /** Ends the lifetime; returns false if it had ended already. */
  fun terminate(supportsTerminationUnderExecuting: Boolean = false): Boolean = terminateInternal()
}
