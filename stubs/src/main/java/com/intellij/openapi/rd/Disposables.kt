// Stand-in for the IDE platform's bridge from rd lifetimes to disposables.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime

/** A disposable that is disposed when the lifetime ends. */
fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
  val disposable = object : Disposable {
    override fun dispose() {}
    override fun toString(): String = debugName
  }
  onTermination { Disposer.dispose(disposable) }
  return disposable
}
