package com.intellij.platform.split.connection.api

import com.intellij.platform.split.connection.state.ObservableProperty
import java.nio.channels.ByteChannel

/** One end of a byte connection and its connection state. */
interface ConnectionEndpoint {
  val name: String
  val connected: ObservableProperty
  val byteChannel: ByteChannel
}
