// Stand-in for the rd framework's protocol: the holder of the models that extensions attach to it.
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap

interface IProtocol {
  fun <T : Any> getOrCreateExtension(type: Class<T>, create: () -> T): T
}

/** A model that other models attach to as extensions, each made on first use. */
abstract class RdExtBase {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getOrCreateExtension(type: Class<T>, create: () -> T): T = type.cast(extensions.computeIfAbsent(type) { create() })
}

