// Stand-in for the rd framework's observable list: a list whose additions and removals are signalled.
package com.jetbrains.rd.util.reactive

interface IViewableList<T : Any> : List<T>, ISource<IViewableList.Event<T>> {
  sealed class Event<T>(val index: Int, val value: T) {
    class Add<T>(index: Int, value: T) : Event<T>(index, value)
    class Remove<T>(index: Int, value: T) : Event<T>(index, value)
  }
}
