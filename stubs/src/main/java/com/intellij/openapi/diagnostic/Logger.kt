// Stand-in for the IDE platform's logger: writes through java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

open class Logger private constructor(private val delegate: java.util.logging.Logger) {
  val isDebugEnabled: Boolean get() = delegate.isLoggable(Level.FINE)
  val isTraceEnabled: Boolean get() = delegate.isLoggable(Level.FINER)

  fun debug(message: String) = delegate.log(Level.FINE, message)
  fun debug(message: String, t: Throwable?) = delegate.log(Level.FINE, message, t)
  fun trace(message: String) = delegate.log(Level.FINER, message)
  fun trace(t: Throwable) = delegate.log(Level.FINER, "", t)
  fun info(message: String) = delegate.log(Level.INFO, message)
  fun warn(message: String) = delegate.log(Level.WARNING, message)
  fun warn(message: String, t: Throwable?) = delegate.log(Level.WARNING, message, t)
  fun error(message: String) = delegate.log(Level.SEVERE, message)
  fun error(message: String, t: Throwable?) = delegate.log(Level.SEVERE, message, t)

  companion object {
    @JvmStatic
    fun getInstance(category: String): Logger = Logger(java.util.logging.Logger.getLogger(category))

    @JvmStatic
    fun getInstance(type: Class<*>): Logger = getInstance("#" + type.name)
  }
}

inline fun Logger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}

inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)
