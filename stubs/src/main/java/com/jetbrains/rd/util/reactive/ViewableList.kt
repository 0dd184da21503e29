// Stand-in for the rd framework's viewable list: a list whose items can be viewed each for the time it stays.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CopyOnWriteArrayList

interface IViewableList<T : Any> : List<T> {
  /** Calls [handler] for every item, present and added, with a lifetime that ends when the item goes or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit)
}

class ViewableList<T : Any> : AbstractMutableList<T>(), IViewableList<T> {
  private class View<T>(val lifetime: Lifetime, val handler: (Lifetime, Int, T) -> Unit) {
    val items = ArrayList<LifetimeDefinition>()
  }

  private val items = ArrayList<T>()
  private val views = CopyOnWriteArrayList<View<T>>()

  override val size: Int get() = items.size

  override fun get(index: Int): T = items[index]

  override fun add(index: Int, element: T) {
    items.add(index, element)
    for (view in views) view.items.add(index, open(view, index, element))
  }

  override fun removeAt(index: Int): T {
    val old = items.removeAt(index)
    for (view in views) view.items.removeAt(index).terminate()
    return old
  }

  override fun set(index: Int, element: T): T {
    val old = items.set(index, element)
    for (view in views) {
      view.items[index].terminate()
      view.items[index] = open(view, index, element)
    }
    return old
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val view = View(lifetime, handler)
    items.forEachIndexed { index, item -> view.items.add(open(view, index, item)) }
    views.add(view)
    lifetime.onTermination { views.remove(view) }
  }

  private fun open(view: View<T>, index: Int, item: T): LifetimeDefinition =
    view.lifetime.createNested().also { view.handler(it, index, item) }
}
