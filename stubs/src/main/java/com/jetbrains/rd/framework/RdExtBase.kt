// Stand-in for the rd framework's extensible model: other models attach to it as extensions, each made on first use.
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap

abstract class RdExtBase {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getOrCreateExtension(type: Class<T>, create: () -> T): T = type.cast(extensions.computeIfAbsent(type) { create() })
}
