/*
 * Carries length-prefixed frames over a ByteChannel. send writes a 4-byte size followed by the
 * frame bytes. start launches one IO coroutine that reads frames into an unlimited inbound channel
 * and puts any read failure into a separate error channel, then closes both. Consumers either pull
 * frames with receive, which is allowed only before dispatch begins, or call startDispatch, which
 * forwards both channels into shared flows collected by listen and listenErrors subscribers. start
 * must come before receive, and subscribers should be registered before startDispatch, which is
 * why a warning is logged otherwise.
 */
package com.intellij.platform.split.connection.impl.channel

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.impl.channel.frames.AckFrame
import com.intellij.platform.split.connection.impl.channel.frames.Frame
import com.intellij.platform.split.connection.impl.channel.frames.FrameFactory
import com.intellij.platform.split.connection.impl.channel.frames.SplitFrame
import com.intellij.platform.split.connection.impl.channel.frames.UnexpectedFrameException
import com.intellij.platform.split.connection.api.ManagedChannel
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

internal class FrameChannel(
  private val lifetime: Lifetime,
  channelName: String,
  private val channel: ByteChannel,
) : FrameTransport, ManagedChannel {

  /**
   * The channel name is appended to a fixed prefix, and the result begins every log message this
   * class writes.
   */
  override val name: String = decode(-1935641760 + 15224, 1935641760 - 14720, 51674687144308L.toInt()) + channelName

  /**
   * A MutableSharedFlow with no replay, fed only by dispatch, so frames emitted while no collector
   * is active are not kept for later subscribers.
   */
  private val inbound = EventFlow<SplitFrame>(
    decode(-1935641760 + 15231, 1935641760 - 34743, 51674687144308L.toInt()),
    MutableSharedFlow()
  )
  /**
   * Unlimited capacity means the reader coroutine never waits on a slow consumer before reading
   * the next frame.
   */
  private val inboundChannel = ChannelWrapper<SplitFrame>(
    decode(-1935641760 + 15230, 1935641760 - 12656, 51674687144308L.toInt()),
    Channel(
      capacity = Channel.UNLIMITED,
      onBufferOverflow = BufferOverflow.SUSPEND,
      onUndeliveredElement = null
    )
  )

  /**
   * The error-side counterpart of inbound, fed from closedChannel once dispatch runs.
   */
  private val closed = EventFlow<Throwable>(
    decode(-1935641760 + 15229, -1935641760 + 6046, 51674687144308L.toInt()),
    MutableSharedFlow()
  )
  /**
   * Holds throwables raised while reading, so a read failure reaches consumers instead of only
   * ending the reader loop.
   */
  private val closedChannel = ChannelWrapper<Throwable>(
    decode(-1935641760 + 15228, -1935641760 + 20075, 51674687144308L.toInt()),
    Channel(
      capacity = Channel.UNLIMITED,
      onBufferOverflow = BufferOverflow.SUSPEND,
      onUndeliveredElement = null
    )
  )

  /**
   * Once set, the channels are drained into the flows, and receive refuses to run because both
   * would compete for the same elements.
   */
  private val isDispatching = AtomicBoolean(false)
  /**
   * Guards start so the reader coroutine is launched at most once.
   */
  private val isStarted = AtomicBoolean(false)

  /**
   * Close callbacks only log at debug level, when the reader loop closes the channels.
   */
  init {
    inboundChannel.channel.invokeOnClose { e ->
      onInboundClosed(this@FrameChannel, e)
    }
    closedChannel.channel.invokeOnClose { e ->
      onClosedChannel(this@FrameChannel, e)
    }
  }

  /**
   * Frames a SplitFrame and writes it synchronously; if the channel is already closed, the frame
   * is dropped and only a trace is logged.
   */
  override fun send(frame: SplitFrame) {
    val key = 119670988115903L.toInt()
    val body = frame.toByteBuffer()
    // Rewinding sends the body from index 0 to its limit, whatever position toByteBuffer left
    // behind.
    body.rewind()
    val size = body.remaining()
    val messageSize = 4 + size
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decode(-314305860 - 62115, 314305860 + 44480, key) + size + decode(-314305860 - 62114, -314305860 - 40746, key))
    }
    // A 100-byte body gives messageSize 104 and reuses the per-thread buffer; a 65533-byte body
    // gives 65537, which exceeds 65536, so a fresh buffer is allocated.
    val sendBuffer = if (messageSize > SMALL_BUFFER_SIZE) {
      ByteBuffer.allocate(messageSize)
    } else {
      // The thread-local buffer itself is never advanced, so each slice starts at index 0 and is
      // capped to exactly this message.
      SEND_BUFFER.get().slice().also { it.limit(messageSize) }
    }
    sendBuffer.putInt(size)
    sendBuffer.put(body)

    // Moves back to the size prefix so writeAll sends the prefix and body together.
    sendBuffer.rewind()
    if (!channel.isOpen) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decode(-314305860 - 62113, -314305860 - 55149, key))
      }
      return
    }
    // A short write is raised as an IllegalStateException to the caller.
    if (!channel.writeAll(sendBuffer)) {
      error(name + decode(-314305860 - 62112, -314305860 - 52229, key))
    }
  }

  /**
   * Each call starts its own collector that lives until classifier ends, and the handler runs on
   * the IO dispatcher for every frame that passes filter.
   */
  override fun listen(classifier: Lifetime, filter: (SplitFrame) -> Boolean, handler: (SplitFrame) -> Unit) {
    subscribe(classifier, inbound, filter, handler)
  }

  override fun listenErrors(classifier: Lifetime, handler: (Throwable) -> Unit) {
    subscribe(classifier, closed, { true }, handler)
  }

  /**
   * Launches two pump coroutines, one per channel; a second call only logs a warning.
   */
  override fun startDispatch() {
    if (isDispatching.compareAndSet(false, true)) {
      dispatch(inboundChannel, inbound)
      dispatch(closedChannel, closed)
    } else {
      LOG.warn(name + decode(-2077459500 - 64185, 2077459500 + 51551, 41847943868069L.toInt()))
    }
  }

  @Throws(UnexpectedFrameException::class)
  override suspend fun receive(): Frame? {
    val key = 94833868279377L.toInt()
    check(isStarted.get()) { decode(-990364920 - 39196, -990364920 - 18238, key) }
    check(!isDispatching.get()) { decode(-990364920 - 39195, 990364920 + 37336, key) }
    val rec = inboundChannel.channel.receive()
    // A Frame is returned, an AckFrame is skipped by awaiting the next element, and any other
    // SplitFrame type raises UnexpectedFrameException.
    if (rec is Frame) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decode(-990364920 - 39198, -990364920 - 27663, key) + rec)
      }
      return rec
    }
    // Skipped frames are dropped and the next one is awaited
    if (rec is AckFrame) {
      return receive()
    }
    throw UnexpectedFrameException(Frame::class.java, rec)
  }

  /**
   * Requires an open channel; the reader loop ends on a closed channel, a null from readFrame, or
   * an exception, which is queued as an error first.
   */
  override fun start() {
    val key = 102470984396255L.toInt()
    LOG.debug { name + decode(-1654627680 - 8250, -1654627680 - 15476, key) }
    check(channel.isOpen) { name + decode(-1654627680 - 8249, -1654627680 - 10012, key) + channel }
    if (isStarted.compareAndSet(false, true)) {
      lifetime.launch(Dispatchers.IO) {
        while (channel.isOpen) {
          val frame = try {
            readFrame() ?: break
          } catch (t: Throwable) {
            enqueueError(t)
            break
          }
          enqueueFrame(frame)
        }
        // Closing both channels ends the dispatch loops and makes later receive calls fail instead
        // of suspending forever.
        inboundChannel.channel.close()
        closedChannel.channel.close()
      }
    } else {
      LOG.info(name + decode(-1654627680 - 8248, -1654627680 - 7228, key))
    }
  }

  /**
   * Returns null when the channel is closed or the 4-byte prefix cannot be fully read; a bad
   * length or a short body throws, and start turns that into an error entry.
   */
  private fun readFrame(): SplitFrame? {
    val key = 71386288199562L.toInt()
    val buffer = SMALL_BUFFER.get()
    buffer.rewind()
    val sizeBuffer = buffer.slice()
    // The size is read through a separate slice, so the backing buffer's own position does not
    // move.
    sizeBuffer.limit(4)

    if (!channel.isOpen) {
      LOG.warn(name + decode(363194970 + 19938, -363194970 - 12398, key))
      return null
    }
    if (!channel.readAll(sizeBuffer)) {
      LOG.warn(name + decode(363194970 + 19941, 363194970 + 22254, key))
      return null
    }

    // Reads the prefix from index 0, using ByteBuffer's default big-endian order, which matches
    // putInt in send.
    buffer.rewind()
    val length = buffer.getInt()
    if (length < 0) {
      error(name + decode(363194970 + 19940, 363194970 + 19406, key) + length)
    }
    // Lengths from 0 to 300,000,000 are accepted; anything outside throws before any allocation.
    if (length > 300_000_000) {
      error(name + decode(363194970 + 19935, -363194970 - 16024, key) + length + decode(363194970 + 19934, 363194970 + 27280, key))
    }
    val messageBuffer = if (length > SMALL_BUFFER_SIZE) {
      ByteBuffer.allocate(length)
    } else {
      // A body of 65536 bytes or fewer overwrites the size prefix in the same per-thread buffer,
      // starting at index 0.
      buffer.rewind()
      buffer
    }
    val dataBuffer = messageBuffer.slice()
    dataBuffer.limit(length)
    if (!channel.readAll(dataBuffer)) {
      error(name + decode(363194970 + 19936, -363194970 - 37332, key) + length)
    }
    // The parser gets a view limited to exactly length bytes, not the rest of the 64 KiB buffer.
    messageBuffer.rewind()
    val messageBytes = messageBuffer.slice().also { it.limit(length) }
    val frame = FrameFactory.parse(messageBytes)
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decode(363194970 + 19883, -363194970 - 12518, key) + frame)
    }
    return frame
  }

  private suspend fun enqueueFrame(frame: SplitFrame) {
    enqueue(inboundChannel, frame)
  }

  private suspend fun enqueueError(e: Throwable) {
    enqueue(closedChannel, e)
  }

  /**
   * Both error and frame paths use this helper, so every queued entry gets one trace line naming
   * its target channel.
   */
  private suspend fun <T> enqueue(channel: ChannelWrapper<T>, entry: T) {
    val key = 111302371899995L.toInt()
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decode(1705613910 - 17537, 1705613910 - 30969, key) + channel.name + decode(1705613910 - 17536, 1705613910 - 9122, key) + entry)
    }
    channel.channel.send(entry)
  }

  private fun <T> subscribe(lifetime: Lifetime, flow: EventFlow<T>, filter: (T) -> Boolean, handler: (T) -> Unit) {
    val key = 126672849166766L.toInt()
    LOG.debug { decode(-1378725330 + 31732, -1378725330 + 24653, key) + flow.name }
    // Subscribing after dispatch has started can miss entries that were already emitted, since the
    // flows keep no replay.
    if (this@FrameChannel.isDispatching.get()) {
      LOG.warn(name + decode(-1378725330 + 31735, 1378725330 - 36715, key))
    }
    lifetime.launch(Dispatchers.IO) {
      flow.flow.collect { value ->
        if (filter(value)) {
          handler(value)
        }
      }
    }
  }

  /**
   * The loop ends when the reader closes the channel, and emit waits until all current subscribers
   * have taken each entry.
   */
  private fun <T> dispatch(channel: ChannelWrapper<T>, flow: EventFlow<T>) {
    lifetime.launch(Dispatchers.IO) {
      for (entry in channel.channel) {
        flow.flow.emit(entry)
      }
    }
  }

  companion object {
    private val DECODE_TABLE = intArrayOf(
      61, 77, 36, 141, 157, 78, 87, 201, 27, 18,
      112, 49, 103, 91, 126, 232, 187, 131, 70, 79,
      150, 57, 39, 129, 137, 171, 224, 149, 24, 8,
      14, 233, 191, 236, 32, 165, 83, 209, 176, 47,
      229, 204, 16, 128, 48, 108, 25, 172, 7, 72,
      244, 80, 97, 86, 154, 246, 214, 206, 107, 53,
      11, 50, 197, 123, 139, 127, 17, 33, 251, 71,
      186, 122, 109, 195, 67, 34, 217, 60, 161, 231,
      6, 241, 64, 148, 188, 63, 69, 133, 132, 20,
      218, 152, 143, 3, 44, 68, 54, 0, 200, 85,
      90, 238, 98, 82, 55, 140, 240, 84, 212, 247,
      110, 173, 220, 104, 111, 226, 160, 211, 184, 245,
      185, 144, 1, 210, 124, 158, 223, 119, 134, 94,
      237, 2, 37, 175, 42, 249, 58, 26, 164, 198,
      92, 243, 219, 253, 221, 120, 192, 10, 99, 75,
      138, 51, 190, 89, 40, 121, 255, 162, 4, 203,
      35, 252, 196, 30, 130, 242, 28, 46, 102, 167,
      168, 22, 239, 23, 202, 135, 118, 115, 170, 155,
      114, 250, 228, 73, 178, 181, 19, 146, 216, 159,
      29, 166, 116, 59, 248, 136, 179, 100, 147, 88,
      117, 31, 199, 230, 13, 65, 66, 215, 56, 183,
      193, 145, 225, 177, 169, 174, 38, 76, 101, 93,
      74, 125, 180, 163, 153, 205, 21, 234, 81, 5,
      15, 96, 43, 254, 208, 213, 9, 52, 95, 105,
      227, 106, 189, 182, 45, 113, 222, 207, 151, 62,
      12, 156, 142, 41, 235, 194
    )

    private val CHUNK_MASKS = intArrayOf(91, 79, 67, 12, 28, 13, 122)

    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache, one slot per string constant, so each constant is built only once.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    // Splits the packed string constants into length-prefixed chunks and unmasks each one
    init {
      val strings = arrayOfNulls<String>(40)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 8
      var position = -1
      var mask = 45
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (mask xor CHUNK_MASKS[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        length = data.length
        chunkLength = 42
        position = -1
        mask = 20
        lastPart = true
      }
      encryptedStrings = strings
    }

    private val LOG = logger<FrameChannel>()

    /**
     * This size, 65536 bytes, is the threshold above which send and readFrame allocate instead of
     * reusing per-thread buffers.
     */
    private const val SMALL_BUFFER_SIZE = 64 * 1024
    /**
     * Per-thread buffers keep concurrent readers and senders on different threads from sharing one
     * buffer.
     */
    private val SMALL_BUFFER = ThreadLocal.withInitial { ByteBuffer.allocate(SMALL_BUFFER_SIZE) }
    private val SEND_BUFFER = ThreadLocal.withInitial { ByteBuffer.allocate(SMALL_BUFFER_SIZE) }

    private fun onInboundClosed(channel: FrameChannel, e: Throwable?) {
      LOG.debug { channel.name + decode(-2042463810 - 45480, -2042463810 - 45059, 133794568759196L.toInt()) + e }
    }

    private fun onClosedChannel(channel: FrameChannel, e: Throwable?) {
      LOG.debug { channel.name + decode(-1073201160 + 41313, -1073201160 + 43760, 121286654643920L.toInt()) + e }
    }

    // Decodes a string constant once by its slot and caches the result
    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of the xor of index, key and a fixed mask, and it must fall
      // below 40 to fit the arrays.
      val slot = (index xor key xor 0xffffafaf.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char picks a shift from the table, and the two low bytes of seed xor key, each
        // reduced by that shift modulo 256, seed separate keys for even and odd positions.
        val shift = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits and mixed with the char just produced,
            // so every output char depends on the ones before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
