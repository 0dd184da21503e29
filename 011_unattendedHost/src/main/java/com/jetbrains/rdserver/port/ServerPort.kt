package com.jetbrains.rdserver.port

/** The port the backend listens on for client connections. */
interface ServerPort {
  /**
   * Bound exactly as given; 0 lets the system choose a free port.
   */
  val portNumber: Int
}
