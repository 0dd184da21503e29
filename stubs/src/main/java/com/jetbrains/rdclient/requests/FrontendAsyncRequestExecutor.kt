// Stand-in for the frontend's queue of requests to the backend: it numbers them, -1 before the first one.
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

class FrontendAsyncRequestExecutor {
  private val counter = AtomicLong(-1)

  val lastQueuedRequest: Long get() = counter.get()

  fun queue(request: Runnable): Long = counter.incrementAndGet().also { request.run() }

  companion object {
    private val executors = WeakHashMap<ClientAppSession, FrontendAsyncRequestExecutor>()

    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      synchronized(executors) { executors.getOrPut(session) { FrontendAsyncRequestExecutor() } }
  }
}
