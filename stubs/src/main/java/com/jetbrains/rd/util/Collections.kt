// Stand-in for the rd framework's collection helpers.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableMap

/** Adds [value] for the time of [lifetime]; it must not be in the list yet. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  require(value !in this) { "Duplicate value: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}

/** Puts [value] under [key] for the time of [lifetime]; the key must not be in the map yet. */
fun <K : Any, V : Any> ViewableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(this[key] == null) { "Duplicate key: $key" }
  this[key] = value
  lifetime.onTermination { remove(key) }
}
