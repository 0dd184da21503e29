// Stand-in for the IDE platform's bridge from a disposable to a coroutine job.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.Disposer
import kotlinx.coroutines.Job

/** Cancels this job when [disposable] is disposed. */
fun Job.cancelOnDispose(disposable: Disposable) {
  val child = Disposable { cancel() }
  Disposer.register(disposable, child)
}
