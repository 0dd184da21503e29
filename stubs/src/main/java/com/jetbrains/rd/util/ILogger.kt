// Stand-in for the rd framework's logger interface.
package com.jetbrains.rd.util

interface ILogger {
  fun log(level: java.util.logging.Level, message: Any?, throwable: Throwable?)
}

/**
 * Levels here are java.util.logging ones; rd's ILogger takes rd's own LogLevel.
 */
fun ILogger.error(message: Any?, throwable: Throwable? = null) = log(java.util.logging.Level.SEVERE, message, throwable)
