// Stand-in for the rd framework's collection helpers.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value] for the time of [lifetime]; it must not be in the list yet. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  require(value !in this) { "Duplicate value: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}
