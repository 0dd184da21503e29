// Stand-in for the rd platform's logger factory that writes rd logs to the IDE log.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.ILogger
import com.jetbrains.rd.util.ILoggerFactory
import java.util.logging.Level

object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): ILogger = object : ILogger {
    private val log = Logger.getInstance(category)

    override fun log(level: Level, message: Any?, throwable: Throwable?) = when {
      level.intValue() >= Level.SEVERE.intValue() -> log.error(message.toString(), throwable)
      level.intValue() >= Level.WARNING.intValue() -> log.warn(message.toString(), throwable)
      else -> log.info(message.toString(), throwable)
    }
  }
}
