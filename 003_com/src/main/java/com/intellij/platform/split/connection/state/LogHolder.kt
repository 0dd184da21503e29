/*
 * Hands out one logger for the state package, named after FrameConnection.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal object LogHolder {
  private val LOG = logger<FrameConnection>()

  fun logger(): Logger = LOG
}
