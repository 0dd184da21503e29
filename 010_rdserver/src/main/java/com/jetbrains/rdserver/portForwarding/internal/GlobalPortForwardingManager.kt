package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/** The backend's port-forwarding manager: forwards backend ports to every client. */
class GlobalPortForwardingManager : PortForwardingManagerImpl() {
  private object Global : PortConfiguration.TcpForwarding {
    override val type: PortDirectionType get() = PortDirectionType.DIRECT
  }

  init {
    portForwardingEnabled.set(true)
  }

  fun forwardPort(portNumber: Int, name: String? = null): PortForwardingResult = createDirectPort(portNumber, Global, PortPresentation(name))
}
