package com.intellij.platform.split.connection.api

/** A channel of the connection layer, named in its logs. */
interface ManagedChannel {
  val name: String
}
