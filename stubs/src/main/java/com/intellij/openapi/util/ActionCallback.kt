// Stand-in for the IDE platform's action callback: done or rejected once.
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

  companion object {
    @JvmField
    val DONE = ActionCallback().apply { setDone() }

    @JvmField
    val REJECTED = ActionCallback().apply { setRejected() }
  }
}
