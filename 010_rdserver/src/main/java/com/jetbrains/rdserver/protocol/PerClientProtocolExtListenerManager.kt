package com.jetbrains.rdserver.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Holds back the protocol messages of a client's project until its session is ready, then hands them on. */
class PerClientProtocolExtListenerManager {
  private val pending = CopyOnWriteArrayList<(ClientProjectSession, Solution) -> Unit>()
  private val solutions = ConcurrentHashMap<ClientProjectSession, Solution>()

  fun whenDelivering(listener: (ClientProjectSession, Solution) -> Unit) {
    // Added before the replay, so a session started in between is not missed.
    pending.add(listener)
    solutions.forEach { (session, solution) -> listener(session, solution) }
  }

  fun startDeliveringMessages(projectSession: ClientProjectSession, solution: Solution) {
    // putIfAbsent: a second start for the same session changes nothing, and listeners hear of each
    // session once.
    if (solutions.putIfAbsent(projectSession, solution) == null) pending.forEach { it(projectSession, solution) }
  }
}
