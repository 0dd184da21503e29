// Stand-in for the IDE platform's consumer callback.
package com.intellij.util

fun interface Consumer<T> {
  fun consume(t: T)
}
