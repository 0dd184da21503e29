// Stand-in for the rd framework's protocol: the host makes one and hands it to the services that take it; here both
// ends live in one process and the models attach to it.
package com.jetbrains.rd.framework

class Protocol(val name: String = "protocol") : RdExtBase(), IProtocol {
  override fun toString(): String = "protocol $name"
}
