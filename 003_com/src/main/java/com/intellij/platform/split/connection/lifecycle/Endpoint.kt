package com.intellij.platform.split.connection.lifecycle

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** Creates transports of one type to the other side. */
interface Endpoint {
  val name: String
  /**
   * Used to pick endpoints by type in getCreatorsByType.
   */
  val transportType: TransportType

  /** Opens a transport that lives while [lifetime] does; null if none could be opened. */
  suspend fun awaitSession(lifetime: Lifetime): TransportInfo?
}
