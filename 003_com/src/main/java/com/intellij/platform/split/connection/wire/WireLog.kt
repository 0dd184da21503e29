/*
 * Hands out the wire package's logger, named after WireRegistry.
 */
package com.intellij.platform.split.connection.wire

import com.intellij.openapi.diagnostic.Logger

internal object WireLog {
  private val LOG = Logger.getInstance(WireRegistry::class.java)

  fun logger(): Logger = LOG
}
