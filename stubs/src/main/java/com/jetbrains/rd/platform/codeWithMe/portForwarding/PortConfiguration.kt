// Stand-in for the rd platform's port configurations: TCP forwarding in a direction, or a URL exposure.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface PortConfiguration {
  interface TcpForwarding : PortConfiguration {
    val type: PortDirectionType
  }

  interface UrlExposure : PortConfiguration {
    val exposedUrl: String
  }

  /** TCP forwarding for one client's session only; the others serve every client. */
  interface PerClient : TcpForwarding
}

enum class PortDirectionType { DIRECT, REVERSED }

fun PortConfiguration.isGlobalForwardedPort(): Boolean =
  this is PortConfiguration.TcpForwarding && this !is PortConfiguration.PerClient && type == PortDirectionType.DIRECT

fun PortConfiguration.isPerClientDirectForwardedPort(): Boolean =
  this is PortConfiguration.PerClient && type == PortDirectionType.DIRECT

fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean =
  this is PortConfiguration.PerClient && type == PortDirectionType.REVERSED

fun PortConfiguration.isExposedPort(): Boolean = this is PortConfiguration.UrlExposure
