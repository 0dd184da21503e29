package com.intellij.platform.split.connection.lifecycle

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** The transport creators of a connection and the race between them. */
interface ConnectionState {
  /**
   * The endpoints added through addCreator or addCreators.
   */
  val creators: List<Endpoint>

  fun addCreator(creator: Endpoint)

  fun addCreators(creators: List<Endpoint>)

  fun getCreatorsByType(transportType: TransportType): List<Endpoint>

  /** The first transport that reports readiness. */
  suspend fun awaitTransport(lifetime: Lifetime): TransportInfo?
}
