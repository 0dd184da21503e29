// Stand-in for the rd framework's protocol: the host makes one and hands it to the services that take it.
package com.jetbrains.rd.framework

class Protocol(val name: String) : RdExtBase(), IProtocol {
  override fun toString(): String = "protocol $name"
}
