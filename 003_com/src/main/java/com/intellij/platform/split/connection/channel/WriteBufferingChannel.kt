/*
 * Buffers writes to a wrapped byte channel that also supports gathering writes. A write copies the
 * caller's remaining bytes into a queue and returns at once. A daemon thread started in init waits
 * for queued data and sleeps for the flush interval so more writes can pile up. It then drains the
 * queue and hands all pending buffers to one gathering write. Reads, isOpen and close go straight
 * to the wrapped channel. The failure reference links both sides: the flush thread stores
 * unexpected write errors there, which ends its loop and makes later writes rethrow them, and
 * lifetime termination stops the thread from a pooled task.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.debug
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.intellij.platform.split.connection.api.ManagedChannel
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit
import tlschannel.NeedsWriteException

/**
 * T must be both a ByteChannel and a GatheringByteChannel, so that one channel can take plain
 * reads and array writes.
 */
class WriteBufferingChannel<T>(
  private val lifetime: Lifetime,
  private val channelName: String,
  private val channel: T,
  private val flushInterval: Duration,
) : ByteChannel, ManagedChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * No capacity is given, so put in write does not in practice wait on the flush thread; each
   * queued buffer is a private copy that only the flush thread consumes.
   */
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Holds the first unexpected write error, or null while healthy; both the caller's thread and
   * the flush thread read it, hence the atomic reference.
   */
  private val failure = AtomicReference<Throwable?>()

  /**
   * Used as the prefix of every log line from this instance.
   */
  override val name: String = decryptString(-694539930 - -22253, -694539930 - -(-27193).toChar().code, 10553429135264L.toInt()) + channelName

  init {
    // Daemon, so it never keeps the JVM alive; priority 10 is the highest Java thread priority.
    val flushThread = thread(isDaemon = true,
                             name = decryptString(-694539930 - -22254, -694539930 - -(-27957).toChar().code, 10553429135264L.toInt()) + channelName,
                             priority = 10) {
      LOG.debug(decryptString(1740609600 - 4689, -1740609600 - -2421, 48170612558344L.toInt()) + channelName +
                decryptString(1740609600 - 4704, 1740609600 + 24710, 48170612558344L.toInt()))
      try {
        // The loop ends on a recorded failure or a set interrupt flag; an interrupt that arrives
        // during poll or sleep instead surfaces as InterruptedException below.
        while (failure.get() == null && !Thread.currentThread().isInterrupted) {
          if (LOG.isTraceEnabled) {
            LOG.trace(name + decryptString(1740609600 - 4703, -1740609600 - -2128, 48170612558344L.toInt()))
          }
          // The one-second timeout makes the loop recheck failure and interruption even when
          // nothing is written; on timeout firstElement is null and writeBuffers only drains what
          // arrived meanwhile.
          val firstElement = queue.poll(1_000, TimeUnit.MILLISECONDS)
          if (LOG.isTraceEnabled) {
            LOG.trace(name + decryptString(1740609600 - 4702, -1740609600 - 11801, 48170612558344L.toInt()) + queue.size)
          }
          // This runs even after a timed-out poll, and it is what batches writes. With a 5 ms
          // interval, everything written within 5 ms of the first buffer goes out in the same
          // gathering write.
          Thread.sleep(flushInterval.toLong(DurationUnit.MILLISECONDS))
          writeBuffers(firstElement)
          // keep flushing while more data is queued and no failure has been recorded
          while (!queue.isEmpty() && failure.get() == null) {
            writeBuffers()
          }
        }
      }
      catch (e: InterruptedException) {
        // An interrupt, as sent by joinFlushThread, ends the thread quietly.
        LOG.debug { name + decryptString(1740609600 - 4701, 1740609600 + 13060, 48170612558344L.toInt()) }
      }
      catch (e: Throwable) {
        // Any other error ends the thread without setting failure, so later writes are still
        // queued but no longer flushed.
        LOG.error(name + decryptString(1740609600 - 4700, 1740609600 + 16598, 48170612558344L.toInt()) + e.message, e)
      }
      LOG.debug { name + decryptString(1740609600 - 4699, -1740609600 - 15362, 48170612558344L.toInt()) }
    }

    // The stop is tied to the lifetime; close alone does not end the flush thread.
    lifetime.onTerminationIfAlive {
      scheduleThreadStop(flushThread)
    }
  }

  override fun isOpen(): Boolean {
    return channel.isOpen
  }

  override fun close() {
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decryptString(1866961080 - 25275, -1866961080 - -22762, 9833608159755L.toInt()))
    }
    // Only the wrapped channel is closed; queued buffers stay in the queue and later flushes fail
    // with ClosedChannelException.
    channel.close()
  }

  override fun read(dst: ByteBuffer): Int {
    return channel.read(dst)
  }

  /**
   * The returned count means bytes accepted into the queue, not bytes that reached the channel.
   */
  override fun write(src: ByteBuffer): Int {
    // Order of checks: closed channel or dead lifetime first, then a recorded failure, then an
    // empty source, which returns 0 without queueing anything.
    if (!isOpen() || lifetime.isNotAlive) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decryptString(22806180 - (-10971).toChar().code, -22806180 - -(-31334).toChar().code, 132482538448518L.toInt()) + isOpen() +
                  decryptString(22806180 - (-10968).toChar().code, -22806180 - -(-11962).toChar().code, 132482538448518L.toInt()) + lifetime.isAlive)
      }
      throw ClosedChannelException()
    }

    val cause = failure.get()
    if (cause != null) {
      if (LOG.isTraceEnabled) {
        LOG.trace(name + decryptString(22806180 - (-10969).toChar().code, 22806180 - (-8329).toChar().code, 132482538448518L.toInt()))
      }
      // The stored throwable itself is rethrown, so every later write throws the same instance.
      throw cause
    }

    val remaining = src.remaining()
    if (remaining <= 0) {
      return 0
    }
    // The copy lets the caller reuse src as soon as write returns.
    queue.put(ByteBuffer.wrap(src.copyRemaining()))
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decryptString(22806180 - (-10966).toChar().code, 22806180 - (-13131).toChar().code, 132482538448518L.toInt()) + remaining +
                decryptString(22806180 - (-10967).toChar().code, 22806180 - (-25828).toChar().code, 132482538448518L.toInt()))
    }
    return remaining
  }

  /**
   * firstElement came out of the queue before the rest, so adding it first and then draining keeps
   * the bytes in FIFO order.
   */
  private fun writeBuffers(firstElement: ByteBuffer? = null) {
    val buffers = mutableListOf<ByteBuffer>()
    if (firstElement != null) {
      buffers.add(firstElement)
    }
    queue.drainTo(buffers)

    if (buffers.isEmpty()) {
      return
    }

    try {
      if (LOG.isTraceEnabled) {
        val length = buffers.sumOf { buffer -> buffer.remaining() }
        LOG.trace(name + decryptString(-1263383730 - 967, -1263383730 - -3766, 3127999580281L.toInt()) + length +
                  decryptString(-1263383730 - 968, -1263383730 - 4124, 3127999580281L.toInt()))
      }

      // The array and the list share the same ByteBuffer objects, so positions advanced by the
      // write are seen by the hasRemaining check. A gathering write may be partial: with buffers
      // of 100, 200 and 50 bytes and a write of 250, the second and third keep 50 each and the
      // loop writes again.
      val bufferArray = buffers.toTypedArray<ByteBuffer>()
      while (buffers.any { it.hasRemaining() }) {
        channel.write(bufferArray)
      }
    }
    catch (e: ClosedByInterruptException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: InterruptedException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: ClosedChannelException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: NeedsWriteException) {
      handleWriteFailure(e, buffers)
    }
    catch (e: Throwable) {
      // Only unexpected errors go through recordFailure, which may stop the flush loop.
      recordFailure(e)
      handleWriteFailure(e, buffers)
    }
  }

  /**
   * Bytes still remaining in the buffers are dropped here. The wrapped channel is closed unless it
   * is already closed.
   */
  private fun handleWriteFailure(e: Throwable, buffers: List<ByteBuffer>) {
    LOG.warn(name + decryptString(1346088900 + (-29596).toChar().code, 1346088900 + 28961, 8077487354825L.toInt()), e)
    if (buffers.any { it.hasRemaining() }) {
      LOG.warn(name + decryptString(1346088900 + (-29593).toChar().code, 1346088900 + 27881, 8077487354825L.toInt()))
    }
    if (!isOpen()) {
      return
    }
    LOG.info(name + decryptString(1346088900 + (-29594).toChar().code, -1346088900 + -(-16778).toChar().code, 8077487354825L.toInt()))
    close()
  }

  private fun recordFailure(e: Throwable) {
    // A message containing this text, in any case, is only logged; failure stays unset and writes
    // continue to be accepted.
    if (e.message?.contains(decryptString(501735960 - (-7450).toChar().code, -501604890 + -(-9038).toChar().code, 2280125984982L.toInt()),
                            ignoreCase = true) == true) {
      LOG.warn(name + decryptString(501735960 - (-7451).toChar().code, 501604890 + (-5378).toChar().code, 2280125984982L.toInt()) + channel.isOpen)
    }
    else {
      LOG.warn(name + decryptString(501735960 - (-7448).toChar().code, -501604890 + -(-10974).toChar().code, 2280125984982L.toInt()), e)
      // Setting failure ends the flush loop after the current batch and makes every later write
      // throw e.
      failure.set(e)
    }
  }

  private fun scheduleThreadStop(flushThread: Thread) {
    if (LOG.isTraceEnabled) {
      LOG.trace(name + decryptString(-1125235950 - 2436, -1125235950 - 15652, 104983010850414L.toInt()))
    }

    // Joining runs on the shared executor so the lifetime's termination callback does not block
    // for up to a second.
    AppExecutorUtil.getAppExecutorService().execute { joinFlushThread(flushThread) }
  }

  private fun joinFlushThread(flushThread: Thread) {
    val logger = RdDefaultErrorLoggerHolder.defaultErrorLogger
    try {
      // give the flush thread a chance to finish before interrupting it
      flushThread.join(500)
      // Interrupting wakes poll or sleep with InterruptedException, which ends the loop.
      flushThread.interrupt()
      // Total wait is about one second at most; a thread still alive after that is only reported,
      // not forced.
      flushThread.join(500)
      if (flushThread.isAlive) {
        LOG.warn(name + decryptString(751293240 - 16430, 751293240 - 1058, 62430893317348L.toInt()))
      }
    }
    catch (e: Throwable) {
      // Errors from joining go to the rd default error logger instead of LOG.
      logger.error(decryptString(751293240 - 16429, -751293240 - -18456, 62430893317348L.toInt()) + e.javaClass.name + " " + e.message, e)
    }
  }

  private companion object {
    /**
     * Seven masks, cycled by character position in unpackStrings; position 9 uses index 2.
     */
    private val SEGMENT_MASKS = intArrayOf(72, 78, 118, 47, 51, 86, 80)

    /**
     * 256 entries, indexed by the low byte of a stored string's first character in decryptString.
     */
    private val KEY_SUBSTITUTION = intArrayOf(
      242, 35, 31, 154, 180, 61, 41, 19, 202, 231,
      17, 225, 127, 21, 186, 224, 52, 108, 184, 59,
      83, 64, 97, 238, 168, 53, 251, 117, 9, 143,
      248, 167, 119, 123, 236, 74, 44, 28, 158, 221,
      124, 185, 161, 157, 45, 27, 230, 36, 206, 3,
      171, 144, 12, 147, 210, 150, 142, 55, 120, 222,
      204, 112, 163, 148, 110, 255, 73, 22, 106, 94,
      26, 1, 0, 72, 8, 164, 162, 47, 155, 128,
      234, 88, 205, 244, 56, 235, 86, 192, 54, 80,
      229, 60, 237, 5, 42, 213, 132, 125, 76, 68,
      203, 141, 239, 131, 49, 211, 101, 228, 92, 85,
      34, 6, 246, 160, 40, 46, 252, 201, 146, 173,
      113, 195, 175, 136, 10, 69, 145, 218, 200, 38,
      48, 90, 82, 96, 32, 133, 67, 253, 57, 30,
      196, 13, 179, 105, 140, 84, 62, 182, 166, 153,
      156, 219, 151, 152, 118, 170, 233, 78, 197, 227,
      37, 93, 241, 102, 43, 65, 50, 71, 212, 198,
      104, 187, 100, 109, 207, 183, 2, 29, 115, 99,
      177, 58, 95, 129, 172, 178, 39, 25, 190, 70,
      24, 199, 245, 23, 209, 232, 75, 165, 138, 77,
      121, 215, 130, 254, 14, 243, 66, 188, 208, 191,
      114, 240, 33, 51, 181, 134, 193, 189, 220, 250,
      81, 16, 20, 91, 149, 216, 223, 111, 247, 7,
      214, 169, 139, 98, 122, 63, 174, 11, 159, 4,
      103, 226, 249, 217, 135, 137, 18, 89, 116, 87,
      194, 176, 126, 79, 107, 15,
    )

    /**
     * The second unpack starts at the slot count returned by the first, so both fill one 32-slot
     * table with their own first length and key.
     */
    private val ENCRYPTED_STRINGS: Array<String?> = arrayOfNulls<String>(32).also { strings ->
      val count = unpackStrings(strings, 0, "", '\b'.code, 71)
      unpackStrings(strings, count, "", '7'.code, 106)
    }

    /**
     * Cache parallel to ENCRYPTED_STRINGS: slot i holds the decoded form of stored string i once
     * requested.
     */
    private val decryptedStrings = arrayOfNulls<String>(32)

    // Splits a length-prefixed blob into segments, unmasks each one and stores it; returns the next free slot.
    private fun unpackStrings(target: Array<String?>, start: Int, data: String, firstLength: Int, key: Int): Int {
      var count = start
      // Starting at -1 makes the first index++ land on 0; after each segment, index points at the
      // character that gives the next segment's length.
      var index = -1
      var length = firstLength
      while (true) {
        index++
        val chars = data.substring(index, index + length).toCharArray()
        var position = 0
        do {
          // Each character is XORed with the call's key combined with the cycling mask for its
          // position.
          chars[position] = (chars[position].code xor (key xor SEGMENT_MASKS[position % 7])).toChar()
          position++
        }
        while (position < chars.size)
        target[count++] = String(chars).intern()
        index += length
        if (index >= data.length) {
          return count
        }
        length = data[index].code
      }
    }

    // Decodes the stored string selected by the id and key, caching the result.
    fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id, key and the constant combined select the slot, which must fall
      // within the 32 entries.
      val index = (id xor key xor 0xffff8ff0.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
        // The table value taken from the first character is subtracted from both key bytes,
        // wrapping into 0..255; a low byte of 5 with a shift of 16 gives -11, then 245.
        val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Even positions use the low byte of seed xor key, odd positions the second byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by 3 within a byte, so 0x81 becomes 0x30, and is then XORed
            // with the decoded character. Each output therefore feeds the next key of the same
            // parity, so a string decodes only from its start, and the result is cached.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
