package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import java.util.concurrent.CopyOnWriteArrayList

/** Tells its handlers about each remote client's project session that starts, with the lifetime of that session. */
class RemoteClientSessionListener {
  class Lifetime(val lifetime: com.jetbrains.rd.util.lifetime.Lifetime, val projectSession: ClientProjectSession)

  /**
   * Copy-on-write, so a handler may advise another while fire iterates; one added during fire
   * misses that event.
   */
  private val handlers = CopyOnWriteArrayList<(Lifetime) -> Unit>()

  fun advise(handler: (Lifetime) -> Unit) {
    handlers.add(handler)
  }

  /**
   * Handlers run in the order advised, on the caller's thread; one that throws stops the rest.
   */
  fun fire(event: Lifetime) {
    for (handler in handlers) handler(event)
  }
}
