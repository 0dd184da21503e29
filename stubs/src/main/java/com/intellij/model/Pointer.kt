// Stand-in for the IDE platform's pointer to a model object.
package com.intellij.model

interface Pointer<T> {
  fun dereference(): T?
}
