/*
 * Checks that StateCollectorJob passes a LinkUrl state from its flow to the SessionStateHandler
 * callback, with a live lifetime and the link's URI.
 */
package com.jetbrains.thinclient.flow

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.thinclient.session.ThinClientSession
import java.net.URI
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StateCollectorJobTest {
  @Test
  fun `a link state is connected through the handler`() = runBlocking {
    val connected = CompletableDeferred<URI>()
    val handler = SessionStateHandler(ThinClientSession("client", "1"), Lifetime.Eternal) { lifetime, state ->
      check(lifetime.isAlive)
      connected.complete(state.uri)
    }
    val link = URI("tcp://127.0.0.1:5990")
    // The collector is cancelled at the end because runBlocking waits for all its children.
    val job = launch { StateCollectorJob(handler, MutableStateFlow<SessionState>(LinkUrl(link))).run() }

    // Fails after 5 seconds if the handler never runs.
    assertEquals(link, withTimeout(5_000) { connected.await() })
    job.cancel()
  }
}
