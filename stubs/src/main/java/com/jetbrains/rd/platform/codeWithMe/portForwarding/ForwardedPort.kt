// Stand-in for the rd platform's forwarded port: a port number on one side and its counterpart on the other.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface ForwardedPort {
  val configuration: PortConfiguration
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val labels: Set<String>
  val presentation: PortPresentation
}

class PortPresentation(val name: String?, val description: String? = null)
