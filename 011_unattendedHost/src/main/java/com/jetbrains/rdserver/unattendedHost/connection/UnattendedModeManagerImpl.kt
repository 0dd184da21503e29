package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.components.service
import com.jetbrains.rdserver.port.ServerPort
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/** The backend's unattended mode: the socket clients join through and the link that names it. */
class UnattendedModeManagerImpl {
  /**
   * Volatile, so other threads see the mode as soon as it is set.
   */
  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  @Volatile
  private var serverSocket: ServerSocket? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /** Binds the port clients join through, on [address] or on the loopback address when none is given. */
  fun initUnattendedMode(address: InetAddress?, port: ServerPort) {
    // The old socket is closed first, so a second call rebinds instead of holding two ports.
    serverSocket?.close()
    // With no address, only local clients can connect; a port already in use makes bind throw.
    serverSocket = ServerSocket().apply { bind(InetSocketAddress(address ?: InetAddress.getLoopbackAddress(), port.portNumber)) }
  }

  /** The link a client joins with, once the port is bound. */
  fun remoteDevDirectLink(): String? = serverSocket?.let { "tcp://${it.inetAddress.hostAddress}:${it.localPort}" }

  /**
   * In toBooleanWithNumerics, " 2 " gives true after trimming, while "TRUE" gives null because the
   * match is case-sensitive.
   */
  companion object {
    @Volatile
    var shouldTrustAllProjects: Boolean = false

    fun getInstance(): UnattendedModeManagerImpl = service()

    /** "true"/"false", or a number where 0 is false; null for anything else. */
    fun String?.toBooleanWithNumerics(): Boolean? = this?.trim()?.let { it.toBooleanStrictOrNull() ?: it.toIntOrNull()?.let { n -> n != 0 } }
  }
}
