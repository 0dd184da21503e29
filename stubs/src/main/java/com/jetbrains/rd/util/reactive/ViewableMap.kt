// Stand-in for the rd framework's observable map: signals every addition and removal of an entry.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

enum class AddRemove { Add, Remove }

class ViewableMap<K : Any, V : Any> {
  private val storage = LinkedHashMap<K, V>()
  private val signal = Signal<Triple<AddRemove, K, V>>()

  operator fun get(key: K): V? = synchronized(storage) { storage[key] }

  operator fun set(key: K, value: V) {
    remove(key)
    synchronized(storage) { storage[key] = value }
    signal.fire(Triple(AddRemove.Add, key, value))
  }

  fun remove(key: K): V? {
    val removed = synchronized(storage) { storage.remove(key) } ?: return null
    signal.fire(Triple(AddRemove.Remove, key, removed))
    return removed
  }

  /** Calls [handler] for every entry now in the map and for every later addition and removal. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    signal.advise(lifetime) { (kind, key, value) -> handler(kind, key, value) }
    for ((key, value) in synchronized(storage) { storage.toList() }) handler(AddRemove.Add, key, value)
  }

  /** Calls [handler] for every entry with a lifetime that ends when the entry is removed or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val entryLifetimes = HashMap<K, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      when (kind) {
        AddRemove.Add -> handler(lifetime.createNested().also { entryLifetimes[key] = it }, key, value)
        AddRemove.Remove -> entryLifetimes.remove(key)?.terminate()
      }
    }
  }
}

/** Calls [handler] for each non-null value with a lifetime that ends when the value changes. */
fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = value?.let { v -> lifetime.createNested().also { handler(it, v) } }
  }
}
