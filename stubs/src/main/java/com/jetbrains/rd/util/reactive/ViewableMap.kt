// Stand-in for the rd framework's observable map: signals every addition and removal of an entry.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

enum class AddRemove { Add, Remove }

interface IViewableMap<K : Any, V : Any> : Map<K, V> {
  /** Calls [handler] for every entry now in the map and for every later addition and removal. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit)

  /** Calls [handler] for every entry, present and added, with a lifetime that ends when the entry goes or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val entryLifetimes = HashMap<K, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      when (kind) {
        AddRemove.Add -> handler(lifetime.createNested().also { entryLifetimes[key] = it }, key, value)
        AddRemove.Remove -> entryLifetimes.remove(key)?.terminate()
      }
    }
  }

  /** As [view], with each entry as one [Map.Entry]. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) =
    view(lifetime) { entryLifetime, key: K, value: V -> handler(entryLifetime, java.util.AbstractMap.SimpleImmutableEntry(key, value)) }
}

/** Changes go through put, remove and clear; the entries, keys and values are to be read only. */
class ViewableMap<K : Any, V : Any> private constructor(private val map: LinkedHashMap<K, V>) : MutableMap<K, V> by map,
                                                                                                  IViewableMap<K, V> {
  constructor() : this(LinkedHashMap())

  private val signal = Signal<Triple<AddRemove, K, V>>()

  /**
   * Replacing a key fires Remove then Add here; rd's ViewableMap fires one Update, which its
   * adviseAddRemove also reports as Remove then Add.
   */
  override fun put(key: K, value: V): V? {
    val old = remove(key)
    synchronized(map) { map[key] = value }
    signal.fire(Triple(AddRemove.Add, key, value))
    return old
  }

  override fun putAll(from: Map<out K, V>) = from.forEach { (k, v) -> put(k, v) }

  override fun remove(key: K): V? {
    val removed = synchronized(map) { map.remove(key) } ?: return null
    signal.fire(Triple(AddRemove.Remove, key, removed))
    return removed
  }

  override fun clear() = synchronized(map) { map.keys.toList() }.forEach { remove(it) }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    signal.advise(lifetime) { (kind, key, value) -> handler(kind, key, value) }
    for ((key, value) in synchronized(map) { map.toList() }) handler(AddRemove.Add, key, value)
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
