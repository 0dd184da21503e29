package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.thinclient.flow.LinkUrl
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Follows the links the client is given: each new link is connected (or handed to the running connection),
 * a disconnect stops the running connection. [terminate] ends the loop.
 */
class LinkConnectionLoop(val userName: String, private val links: Flow<LinkEvent>) {
  object Disconnect : LinkEvent

  class NewConnection(val url: URI) : LinkEvent

  class ConnectionProcess(val urlFlow: MutableStateFlow<LinkUrl>, val job: Job)

  /**
   * Set only while run is active, so terminate called before run does nothing.
   */
  private var scope: CoroutineScope? = null

  suspend fun run() {
    coroutineScope {
      // Cancelling this scope stops collecting links and cancels every child connection job.
      scope = this
      links.collect(RunConnectionTrackerLoopCollector(Ref.ObjectRef(), Ref.ObjectRef(), this@LinkConnectionLoop, this))
    }
  }

  fun terminate() {
    // Cancels the scope of run, which then ends with a CancellationException.
    scope?.cancel()
  }

  companion object {
    val logger = logger<LinkConnectionLoop>()
  }
}
