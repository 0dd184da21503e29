// Stand-in for the rd framework's mutable observable list: signals every addition and removal.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

class ViewableList<T : Any> : AbstractMutableList<T>(), IViewableList<T> {
  private val storage = ArrayList<T>()
  private val signal = Signal<IViewableList.Event<T>>()

  override val size: Int get() = storage.size

  override fun get(index: Int): T = storage[index]

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    signal.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): T {
    val removed = storage.removeAt(index)
    signal.fire(IViewableList.Event.Remove(index, removed))
    return removed
  }

  override fun set(index: Int, element: T): T {
    val old = removeAt(index)
    add(index, element)
    return old
  }

  /** Hands [handler] an addition event for every element now in the list, then every change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    storage.forEachIndexed { index, value -> handler(IViewableList.Event.Add(index, value)) }
    signal.advise(lifetime, handler)
  }
}
