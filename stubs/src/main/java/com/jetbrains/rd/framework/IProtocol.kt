// Stand-in for the rd framework's protocol type: one end of the connection, holder of the models attached to it.
package com.jetbrains.rd.framework

interface IProtocol {
  fun <T : Any> getOrCreateExtension(type: Class<T>, create: () -> T): T
}
