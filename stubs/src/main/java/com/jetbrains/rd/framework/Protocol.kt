// Stand-in for the rd framework's protocol: here both ends live in one process, the models attach to it.
package com.jetbrains.rd.framework

class Protocol(val name: String = "protocol") : RdExtBase(), IProtocol {
  override fun toString(): String = "protocol $name"
}
