package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.impl.channel.frames.SplitFrame
import com.jetbrains.rd.platform.util.writeAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel

/** A connection over a socket: frames queued to be sent, frames received, each length-prefixed on the wire. */
internal class SplitConnection(val name: String, private val socket: ByteChannel) {
  private val outbound = FrameQueue()
  private val inbound = FrameQueue()

  /** Frames in one direction. */
  class FrameQueue {
    // Unbounded: sending never suspends, and memory grows while frames go undrained.
    private val channel = Channel<SplitFrame>(Channel.UNLIMITED)

    fun sendChannel(): SendChannel<SplitFrame> = channel

    // Null when the queue is empty or closed; never suspends.
    fun poll(): SplitFrame? = channel.tryReceive().getOrNull()
  }

  companion object {
    private val LOG = Logger.getInstance(SplitConnection::class.java)

    fun logger(): Logger = LOG

    fun socket(owner: SplitConnection): ByteChannel = owner.socket

    fun outbound(owner: SplitConnection): FrameQueue = owner.outbound

    fun inbound(owner: SplitConnection): FrameQueue = owner.inbound

    /** The next frame waiting to be sent, if any. */
    fun pendingFrame(owner: SplitConnection): SplitFrame? = owner.outbound.poll()

    fun sendFrame(owner: SplitConnection, frame: SplitFrame) {
      val body = frame.toByteBuffer()
      // A 4-byte big-endian length, then the body: a 10-byte body makes 14 bytes on the wire.
      val message = ByteBuffer.allocate(4 + body.remaining()).putInt(body.remaining()).put(body).flip()
      // A false result from writeAll is raised as a closed channel.
      if (!owner.socket.writeAll(message)) throw java.nio.channels.ClosedChannelException()
    }

    /** Ends the inbound frames with [error], so that their reader sees it. */
    fun reportError(owner: SplitConnection, error: Throwable) {
      // Closing with a cause makes receivers get that error after the buffered frames are drained.
      owner.inbound.sendChannel().close(error)
    }
  }
}
