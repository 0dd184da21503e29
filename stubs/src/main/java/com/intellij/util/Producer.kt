// Stand-in for the IDE platform's value producer.
package com.intellij.util

fun interface Producer<T> {
  fun produce(): T
}
