package com.jetbrains.rdserver.portForwarding

/**
 * Both ends inclusive: 65535 is the largest TCP port number.
 */
object PortForwardingConfiguration {
  /** The ports that may be forwarded: all but port 0. */
  val validPortsRange: IntRange = 1..65535
}
