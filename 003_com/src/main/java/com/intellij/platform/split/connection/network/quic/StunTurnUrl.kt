package com.intellij.platform.split.connection.network.quic

/** A STUN or TURN server; without a port, the standard one (3478) is used. */
data class StunTurnUrl(val protocol: Protocol, val host: String, val port: Int? = null) {
  enum class Protocol { STUN, TURN }

  val portNotNull: Int get() = port ?: DEFAULT_PORT

  /**
   * Always prints a port: a STUN host h with no port prints "stun:h:3478".
   */
  override fun toString(): String = "${protocol.name.lowercase()}:$host:$portNotNull"

  companion object {
    const val DEFAULT_PORT: Int = 3478
  }
}
