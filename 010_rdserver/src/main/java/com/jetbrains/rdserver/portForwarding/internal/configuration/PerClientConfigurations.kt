package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** The port a client should use on its side. */
class PortAttributes(val preferredPortNumber: Int)

/** A backend port forwarded to one client. */
class PerClientTcpForwardingConfigurationImpl(val attributes: PortAttributes) : PortConfiguration.PerClient {
  /**
   * ForwardedPortImpl reads preferredPortNumber from both per-client kinds alike; only type tells
   * the direction apart.
   */
  override val type: PortDirectionType get() = PortDirectionType.DIRECT
}

/** A client port forwarded to the backend. */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PortAttributes) : PortConfiguration.PerClient {
  override val type: PortDirectionType get() = PortDirectionType.REVERSED
}
