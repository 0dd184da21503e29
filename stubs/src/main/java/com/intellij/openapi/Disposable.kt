// Stand-in for the IDE platform's Disposable and Disposer: a tree of disposables, children disposed first.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()
}

object Disposer {
  private val children = HashMap<Disposable, MutableList<Disposable>>()
  private val disposed = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Disposable, Boolean>())

  @JvmStatic
  fun newDisposable(): Disposable = Disposable { }

  @JvmStatic
  fun register(parent: Disposable, child: Disposable) {
    synchronized(children) { children.getOrPut(parent) { ArrayList() }.add(child) }
  }

  /**
   * Disposing twice runs dispose() twice here; the IDE's Disposer disposes once.
   */
  @JvmStatic
  fun dispose(disposable: Disposable) {
    val nested = synchronized(children) { children.remove(disposable) }.orEmpty()
    for (child in nested.asReversed()) dispose(child)
    synchronized(children) { disposed.add(disposable) }
    disposable.dispose()
  }

  @JvmStatic
  fun isDisposed(disposable: Disposable): Boolean = synchronized(children) { disposable in disposed }
}
