package com.intellij.platform.split.connection.v

import java.net.URI

/** A host endpoint of the client: where it connects, and whether it is connected now. */
class X(val uri: URI) {
  @Volatile
  var connected: Boolean = false

  fun v(): Boolean = connected

  fun a(): String = uri.authority ?: uri.toString()

  override fun toString(): String = uri.toString()
}
