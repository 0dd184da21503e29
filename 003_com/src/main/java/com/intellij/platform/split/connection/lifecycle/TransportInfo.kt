package com.intellij.platform.split.connection.lifecycle

import com.intellij.platform.split.connection.impl.channel.frames.Frame
import com.intellij.platform.split.connection.impl.channel.frames.SplitFrame
import java.io.Closeable
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration

/** An open transport: its connection, the frames it carries and the parsers registered for them. */
interface TransportInfo {
  val name: String
  var attempt: Int
  val connection: Closeable
  val protocolKind: Int
  val protocolRegistry: ProtocolRegistry
  val sender: FrameSender

  /** The next frame the transport received, or null when it has closed. */
  suspend fun awaitFrame(): SplitFrame?
}

/** Sends and receives frames over a transport. */
interface FrameSender {
  fun isConnected(): Boolean

  fun send(frame: SplitFrame)

  /**
   * Only control frames. Unlike awaitFrame, it never returns null.
   */
  suspend fun receive(): Frame

  /** Holds every outgoing frame back by [delay], to simulate a slow link. */
  fun setDelay(delay: Duration)
}

/** The frame parsers of one transport. */
class ProtocolRegistry {
  /**
   * Copy-on-write: adding is thread-safe, and any iteration sees a fixed snapshot.
   */
  private val parsers = CopyOnWriteArrayList<(ByteBuffer) -> SplitFrame>()

  fun register(parser: (ByteBuffer) -> SplitFrame) {
    parsers.add(parser)
  }
}
