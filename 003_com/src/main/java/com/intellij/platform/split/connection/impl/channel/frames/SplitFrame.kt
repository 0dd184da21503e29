package com.intellij.platform.split.connection.impl.channel.frames

import java.nio.ByteBuffer

/** A unit carried by a transport; [toByteBuffer] gives its wire form, which [FrameFactory.parse] reads back. */
sealed interface SplitFrame {
  fun toByteBuffer(): ByteBuffer
}

/** A control frame of a session. */
sealed interface Frame : SplitFrame

/** Tells whether the sending side is ready to carry a session. */
data class ReadinessFrame(val isReady: Boolean) : Frame {
  /**
   * 1 for ready and 0 otherwise. The parser treats any non-zero byte as ready.
   */
  override fun toByteBuffer(): ByteBuffer = FrameFactory.encode(FrameFactory.READINESS, 1) { put(if (isReady) 1 else 0) }
}

/** Asks the other side to attach a session to this transport; carries the number of the last frame received. */
data class AttachRequestFrame(val lastReceivedNumber: Int) : Frame {
  override fun toByteBuffer(): ByteBuffer = FrameFactory.encode(FrameFactory.ATTACH_REQUEST, 4) { putInt(lastReceivedNumber) }

  companion object {
    fun create(lastReceivedNumber: Int): AttachRequestFrame = AttachRequestFrame(lastReceivedNumber)
  }
}

/** Answers an attach request with the number of the last frame the other side received. */
data class AttachReplyFrame(val confirmedFrameNumber: Int) : Frame {
  override fun toByteBuffer(): ByteBuffer = FrameFactory.encode(FrameFactory.ATTACH_REPLY, 4) { putInt(confirmedFrameNumber) }
}

/** Confirms the frames received up to [confirmedNumber]. */
data class AckFrame(val confirmedNumber: Int) : SplitFrame {
  /**
   * Five bytes: the type byte, then the number in big-endian order.
   */
  override fun toByteBuffer(): ByteBuffer = FrameFactory.encode(FrameFactory.ACK, 4) { putInt(confirmedNumber) }
}

/** Payload frame [number], also confirming the other side's frames up to [confirmedNumber]. */
data class DataFrame(val number: Int, val confirmedNumber: Int, val bytes: ByteArray) : SplitFrame {
  val size: Int get() = bytes.size

  /**
   * Type, number, confirmedNumber, payload: 9 + size bytes, so 109 bytes for a 100-byte payload.
   */
  override fun toByteBuffer(): ByteBuffer = FrameFactory.encode(FrameFactory.DATA, 8 + bytes.size) {
    putInt(number)
    putInt(confirmedNumber)
    put(bytes)
  }

  /**
   * Arrays compare by identity, so equals and hashCode go by the content of bytes.
   */
  override fun equals(other: Any?): Boolean =
    other is DataFrame && number == other.number && confirmedNumber == other.confirmedNumber && bytes.contentEquals(other.bytes)

  override fun hashCode(): Int = (number * 31 + confirmedNumber) * 31 + bytes.contentHashCode()
}
