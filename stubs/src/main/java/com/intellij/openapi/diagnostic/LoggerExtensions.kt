// Stand-in for the IDE platform's logger helpers.
package com.intellij.openapi.diagnostic

import java.util.concurrent.CancellationException

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun Logger.debug(lazyMessage: () -> String) {
  if (isDebugEnabled) debug(lazyMessage())
}

inline fun Logger.trace(lazyMessage: () -> String) {
  if (isTraceEnabled) trace(lazyMessage())
}

/** The value, or null after logging the failure; a cancellation is rethrown. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { e ->
  if (e is CancellationException) throw e
  logger.error(e)
}.getOrNull()

/** The logger named after the caller's class. */
fun fileLogger(): Logger = Logger.getInstance(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).callerClass)

/** Runs [block]; a failure other than cancellation is logged and gives null. */
inline fun <T> Logger.runAndLogException(block: () -> T): T? = try {
  block()
}
catch (e: CancellationException) {
  throw e
}
catch (e: Throwable) {
  error(e)
  null
}
