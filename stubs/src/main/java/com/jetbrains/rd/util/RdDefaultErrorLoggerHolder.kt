// Stand-in for the rd framework's default error logger, writing to java.util.logging.
package com.jetbrains.rd.util

object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: ILogger = object : ILogger {
    private val logger = java.util.logging.Logger.getLogger("rd")

    override fun log(level: java.util.logging.Level, message: Any?, throwable: Throwable?) {
      logger.log(level, message?.toString(), throwable)
    }
  }
}
