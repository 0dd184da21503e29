// Stand-in for the rd framework's event source.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface ISource<out T> {
  /** Calls [handler] for every event until [lifetime] ends. */
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}
