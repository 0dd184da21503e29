// Stand-in for the IDE platform's action callback: done or rejected once, with handlers.
package com.intellij.openapi.util

import java.util.concurrent.CompletableFuture

class ActionCallback {
  private val result = CompletableFuture<Boolean>()

  fun setDone() {
    result.complete(true)
  }

  fun setRejected() {
    result.complete(false)
  }

  val isDone: Boolean get() = result.getNow(null) == true
  val isRejected: Boolean get() = result.getNow(null) == false

  fun doWhenDone(runnable: Runnable): ActionCallback = also { result.thenAccept { if (it) runnable.run() } }
  fun doWhenRejected(runnable: Runnable): ActionCallback = also { result.thenAccept { if (!it) runnable.run() } }

  companion object {
    @JvmField
    val DONE = ActionCallback().apply { setDone() }

    @JvmField
    val REJECTED = ActionCallback().apply { setRejected() }
  }
}
