// Stand-in for the rd framework's call: here both ends live in one process, so start() runs the handler set by set().
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

class RdCall<TReq, TRes> {
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
  private var handlerScheduler: IScheduler? = null

  /**
   * This stub ignores cancellationScheduler, which rd's RdCall uses for cancelling incoming calls.
   */
  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handlerScheduler = handlerScheduler
    this.handler = handler
  }

  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) = set(null, null, handler)

  /** Answers each request at once with [handler]'s result. */
  fun set(handler: (TReq) -> TRes) = set(null, null) { _, request -> RdTask.fromResult(handler(request)) }

  fun set(cancellationScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) = set(cancellationScheduler, null, handler)

  fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler? = null): RdTask<TRes> {
    val task = RdTask<TRes>()
    val run: () -> Unit = {
      val result = try {
        val h = handler ?: error("No handler is set for the call")
        h(lifetime, request).result
      } catch (e: Throwable) {
        task.result.value = RdTaskResult.Fault(e); null
      }
      result?.adviseNotNull(lifetime) { r ->
        if (responseScheduler != null) responseScheduler.queue { task.result.value = r } else task.result.value = r
      }
    }
    // Without a handler scheduler the handler runs inside start(), so the result can be set before
    // start() returns, unlike rd, where start() sends the request to the other end.
    handlerScheduler?.queue(run) ?: run()
    lifetime.onTermination { if (task.result.value == null) task.result.value = RdTaskResult.Cancelled() }
    return task
  }

  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val deferred = CompletableDeferred<TRes>()
    start(lifetime, request).result.adviseNotNull(Lifetime.Eternal) { r ->
      when (r) {
        is RdTaskResult.Success -> deferred.complete(r.value)
        is RdTaskResult.Cancelled -> deferred.completeExceptionally(CancellationException("Call cancelled"))
        is RdTaskResult.Fault -> deferred.completeExceptionally(r.error)
      }
    }
    return deferred.await()
  }

  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)
}

fun <TReq, TRes> RdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  start(Lifetime.Eternal, request).result.adviseNotNull(Lifetime.Eternal) { if (it is RdTaskResult.Success) onSuccess(it.value) }
}
