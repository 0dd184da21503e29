// Stand-in for the rd framework's viewable map: a map whose entries can be viewed each for the time it stays.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CopyOnWriteArrayList

interface IViewableMap<K : Any, V : Any> : Map<K, V> {
  /** Calls [handler] for every entry, present and added, with a lifetime that ends when the entry goes or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit)
}

/** Changes go through put, remove and clear; the entries, keys and values are to be read only. */
class ViewableMap<K : Any, V : Any> private constructor(private val map: LinkedHashMap<K, V>) : MutableMap<K, V> by map,
                                                                                                  IViewableMap<K, V> {
  constructor() : this(LinkedHashMap())

  private class View<K, V>(val lifetime: Lifetime, val handler: (Lifetime, K, V) -> Unit) {
    val entries = HashMap<K, LifetimeDefinition>()
  }

  private val views = CopyOnWriteArrayList<View<K, V>>()

  override fun put(key: K, value: V): V? {
    val old = map.put(key, value)
    for (view in views) {
      view.entries.remove(key)?.terminate()
      open(view, key, value)
    }
    return old
  }

  override fun putAll(from: Map<out K, V>) = from.forEach { (k, v) -> put(k, v) }

  override fun remove(key: K): V? {
    if (key !in map) return null
    val old = map.remove(key)
    for (view in views) view.entries.remove(key)?.terminate()
    return old
  }

  override fun clear() = map.keys.toList().forEach { remove(it) }

  override fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    val view = View(lifetime, handler)
    map.toList().forEach { (k, v) -> open(view, k, v) }
    views.add(view)
    lifetime.onTermination { views.remove(view) }
  }

  private fun open(view: View<K, V>, key: K, value: V) {
    val entryLifetime = view.lifetime.createNested()
    view.entries[key] = entryLifetime
    view.handler(entryLifetime, key, value)
  }
}
