// Stand-in for the IDE platform's read actions: the non-blocking one runs the computation on an executor, then its UI part on the UI thread.
package com.intellij.openapi.application

import com.intellij.openapi.Disposable
import com.intellij.openapi.Disposer
import com.intellij.openapi.project.Project
import java.awt.EventQueue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** Runs [action] under the read lock; the stand-in host has no lock, so it runs at once. */
suspend fun <T> readAction(action: () -> T): T = action()

object ReadAction {
  @JvmStatic
  fun <T> nonBlocking(computation: () -> T): NonBlockingReadAction<T> = NonBlockingReadAction(computation)
}

class NonBlockingReadAction<T> internal constructor(private val computation: () -> T) {
  private val expired = ArrayList<() -> Boolean>()
  private var onUi: ((T) -> Unit)? = null

  fun expireWhen(condition: () -> Boolean): NonBlockingReadAction<T> = also { expired.add(condition) }

  fun expireWith(parent: Disposable): NonBlockingReadAction<T> {
    var disposed = false
    Disposer.register(parent) { disposed = true }
    return expireWhen { disposed }
  }

  /** The stand-in host has no uncommitted documents and no indexing: both run at once. */
  fun withDocumentsCommitted(project: Project): NonBlockingReadAction<T> = this

  fun inSmartMode(project: Project): NonBlockingReadAction<T> = this

  fun finishOnUiThread(modality: ModalityState, consumer: (T) -> Unit): NonBlockingReadAction<T> = also { onUi = consumer }

  fun submit(executor: Executor): CompletableFuture<T?> = CompletableFuture.supplyAsync({
    if (expired.any { it() }) return@supplyAsync null
    val value = computation()
    onUi?.let { ui -> EventQueue.invokeLater { if (expired.none { it() }) ui(value) } }
    value
  }, executor)
}
