// Stand-in for the rd framework's observable list: a list whose additions and removals are signalled.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

interface IViewableList<T : Any> : List<T>, ISource<IViewableList.Event<T>> {
  sealed class Event<T>(val index: Int, val value: T) {
    class Add<T>(index: Int, value: T) : Event<T>(index, value)
    class Remove<T>(index: Int, value: T) : Event<T>(index, value)
  }

  /** Calls [handler] for every item, present and added, with a lifetime that ends when the item goes or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val itemLifetimes = ArrayList<LifetimeDefinition>()
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> itemLifetimes.add(event.index, lifetime.createNested().also { handler(it, event.index, event.value) })
        is Event.Remove -> itemLifetimes.removeAt(event.index).terminate()
      }
    }
  }
}
