package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration

/**
 * A port counts only if both conditions hold: a labelled port of another configuration does not.
 */
object ForwardedPortUtil {
  /** A TCP port that a component forwards for its own use (it carries labels), not one the user added. */
  fun isNonUserTcpPort(port: ForwardedPort): Boolean = port.configuration is PortConfiguration.TcpForwarding && port.labels.isNotEmpty()
}
