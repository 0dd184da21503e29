package com.intellij.platform.split.connection

/** The kinds of transport a connection can run over. */
enum class TransportType(val stringId: String) {
  /**
   * Each stringId is the constant's name in lower case.
   */
  TCP("tcp"),
  QUIC("quic"),
  TURN("turn"),
}
