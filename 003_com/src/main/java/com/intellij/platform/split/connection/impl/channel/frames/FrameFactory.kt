package com.intellij.platform.split.connection.impl.channel.frames

import java.nio.ByteBuffer

/** Reads frames from their wire form: a type byte, then the frame's fields. */
object FrameFactory {
  /** The frame layout that this factory reads and the frames write. */
  const val PROTOCOL_KIND: Int = 1

  /**
   * The first byte of every frame. These values must stay distinct and match the writers in
   * SplitFrame.
   */
  internal const val ACK: Byte = 0
  internal const val DATA: Byte = 1
  internal const val READINESS: Byte = 2
  internal const val ATTACH_REQUEST: Byte = 3
  internal const val ATTACH_REPLY: Byte = 4

  /** The parser for frames of [protocolKind]. */
  fun create(protocolKind: Int): (ByteBuffer) -> SplitFrame {
    // Any other kind fails here, before a single frame is read.
    require(protocolKind == PROTOCOL_KIND) { "unsupported frame protocol $protocolKind" }
    return ::parse
  }

  fun parse(bytes: ByteBuffer): SplitFrame = when (val type = bytes.get()) {
    ACK -> AckFrame(bytes.getInt())
    // The payload is all that follows the two ints, so the buffer must hold exactly one frame.
    DATA -> DataFrame(bytes.getInt(), bytes.getInt(), ByteArray(bytes.remaining()).also { bytes.get(it) })
    READINESS -> ReadinessFrame(bytes.get() != 0.toByte())
    ATTACH_REQUEST -> AttachRequestFrame(bytes.getInt())
    ATTACH_REPLY -> AttachReplyFrame(bytes.getInt())
    else -> throw IllegalArgumentException("unknown frame type $type")
  }

  /**
   * Capacity is 1 + size for the type byte. flip makes the buffer readable from position 0.
   */
  internal fun encode(type: Byte, size: Int, body: ByteBuffer.() -> Unit): ByteBuffer =
    ByteBuffer.allocate(1 + size).put(type).apply(body).flip()
}
