// Stand-in for the IDE platform's processor callback: returns false to stop.
package com.intellij.util

fun interface Processor<T> {
  fun process(t: T): Boolean
}
