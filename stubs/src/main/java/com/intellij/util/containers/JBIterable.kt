// Stand-in for the IDE platform's lazy iterable with a fluent API.
package com.intellij.util.containers

class JBIterable<E> private constructor(private val source: Iterable<E>) : Iterable<E> {
  override fun iterator(): Iterator<E> = source.iterator()

  fun filter(condition: (E) -> Boolean): JBIterable<E> = from(Iterable { source.asSequence().filter(condition).iterator() })
  fun skip(count: Int): JBIterable<E> = from(Iterable { source.asSequence().drop(count).iterator() })
  fun find(condition: (E) -> Boolean): E? = source.firstOrNull(condition)
  fun first(): E? = source.firstOrNull()

  companion object {
    // A null iterable fails this call's Kotlin null check, while the platform's JBIterable.from
    // gives an empty iterable.
    @JvmStatic fun <E> from(iterable: Iterable<E>): JBIterable<E> = iterable as? JBIterable<E> ?: JBIterable(iterable)
  }
}
