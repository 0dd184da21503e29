// Stand-in for the IDE platform's promises: a result or an error, handlers run once it is settled.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture

open class Promise<T> internal constructor(internal val future: CompletableFuture<T>) {
  fun onSuccess(handler: (T) -> Unit): Promise<T> = also { future.thenAccept(handler) }
  fun onError(handler: (Throwable) -> Unit): Promise<T> = also { future.exceptionally { handler(it.cause ?: it); null } }
}

class AsyncPromise<T> : Promise<T>(CompletableFuture()) {
  fun setResult(result: T) {
    future.complete(result)
  }

  fun setError(error: Throwable) {
    future.completeExceptionally(error)
  }
}

object Promises {
  @JvmStatic
  fun <T> resolvedPromise(result: T): Promise<T> = AsyncPromise<T>().also { it.setResult(result) }

  @JvmStatic
  fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().also { it.setError(error) }

  @JvmStatic
  fun <T> cancelledPromise(): Promise<T> = rejectedPromise(java.util.concurrent.CancellationException())
}

/** A promise already resolved, with no value. */
@Suppress("UNCHECKED_CAST")
fun <T> resolvedPromise(): Promise<T> = Promises.resolvedPromise(null as T)
