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
