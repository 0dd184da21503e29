/*
 * Implements a named message channel that numbers outgoing data frames, keeps each one queued
 * until the peer confirms it, and can resend the unconfirmed ones over a newly attached transport.
 * Callers pass data to sendBytes or sendFrame. Data frames go through an unbounded channel to a
 * coroutine that numbers them, queues them and writes them while no attach is pending. Incoming
 * data frames pass through handleIncoming, which drops the queued frames the peer has confirmed
 * and accepts only frame numbers above the last one seen. The expected order is setTransport, then
 * attach, which exchanges attach frames, drops confirmed frames, replays the rest and then lets
 * live writes resume.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.platform.split.connection.settings.transport.timing.ConnectionSettings
import com.intellij.platform.split.connection.api.ManagedChannel
import com.intellij.platform.split.connection.lifecycle.TransportInfo
import com.intellij.platform.split.connection.impl.channel.frames.AckFrame
import com.intellij.platform.split.connection.impl.channel.frames.AttachReplyFrame
import com.intellij.platform.split.connection.impl.channel.frames.AttachRequestFrame
import com.intellij.platform.split.connection.impl.channel.frames.DataFrame
import com.intellij.platform.split.connection.impl.channel.frames.Frame
import com.intellij.platform.split.connection.impl.channel.frames.SplitFrame
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

class FrameConnection(
  lifetime: Lifetime,
  channelName: String,
  alternateId: Boolean,
) : ManagedChannel {
  /**
   * The name is a fixed prefix decoded at construction plus channelName, and it starts every log
   * message.
   */
  override val name: String = decrypt(-1271641140 - 26983, 1271641140 + 44876, 115089215345040L.toInt()) + channelName

  /**
   * Numbers for outgoing data frames start at 1, so the first frame sent is number 1.
   */
  private val frameCounter = AtomicInteger(1)

  /**
   * Highest incoming frame number accepted so far; 0 means nothing has been received yet. It is
   * sent as the confirmed number in outgoing data and attach frames.
   */
  private val lastFrameNumber = AtomicInteger(0)

  private val pendingFrames = LinkedBlockingQueue<DataFrame>()
  /**
   * Running total of the sizes of the queued frames, updated together with pendingFrames by
   * enqueueFrame and dequeue.
   */
  private val pendingBytes = AtomicLong(0)

  private val sessionId = if (alternateId) "" else ""

  private val outgoingChannel = Channel<DataFrame>(Channel.UNLIMITED)

  /**
   * Holds the current transport, or null after clearTransports; every send and receive goes
   * through it.
   */
  private val activeTransport = AtomicReference<TransportInfo?>(null)

  private val transportSender get() = transport.sender

  /**
   * Held by the sending loop around queue-and-write and by attach during replay, so a new frame
   * cannot be written between or before replayed frames.
   */
  private val sendMutex = Mutex()

  /**
   * Throws IllegalStateException when no transport is set, so sends and receives fail instead of
   * being silently skipped.
   */
  private val transport get() = activeTransport.get() ?: error(name + decrypt(-1666686120 + 4148, -1666686120 - 24509, 45876212383871L.toInt()))

  /**
   * Non-null from setTransport until attach finishes replay for that same transport; while set,
   * the sending loop only queues frames.
   */
  private val lastTransport = AtomicReference<TransportInfo?>(null)

  val queuedBytes: Long get() = pendingBytes.get()

  /**
   * lastTransport is set before activeTransport, so a frame numbered between the two writes is
   * only queued, not written.
   */
  fun setTransport(transport: TransportInfo) {
    lastTransport.set(transport)
    activeTransport.set(transport)
  }

  init {
    // Runs the sending loop on the IO dispatcher for the lifetime, with soft cancellation, and
    // closes outgoingChannel through onJobCompleted when the job ends.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decrypt(-1271641140 - 26984, -1271641140 - 22849, 115089215345040L.toInt()),
      ConnectionSettings.softCancellationTimeout().get(), ::onJobCompleted, Dispatchers.IO) {
      // The loop ends when outgoingChannel is closed or the coroutine is cancelled.
      for (frame in outgoingChannel) {
        // Numbers are assigned here, in channel order, so queue order matches number order, which
        // discardConfirmed relies on.
        val numbered = frame.copy(number = frameCounter.getAndIncrement())
        // The frame is queued before the write attempt, so a failed write leaves it available for
        // replay by a later attach.
        sendMutex.withLock {
          enqueueFrame(numbered)
          // frames queued while a transport is being attached are replayed by attach()
          if (activeTransport.get() != null && lastTransport.get() == null) {
            writeToTransport(numbered)
          }
        }
      }
    }
  }

  fun sendBytes(bytes: ByteArray) {
    // The number given here is replaced in the sending loop by copy; the current lastFrameNumber
    // goes along as the confirmation for the peer.
    sendFrame(DataFrame(0, lastFrameNumber.get(), bytes))
  }

  /**
   * Plain frames and acknowledgements are written at once when the sender is connected. Data
   * frames are numbered and queued first. Any other frame type is logged as an error and dropped.
   */
  fun sendFrame(frame: SplitFrame): Unit = when (frame) {
    is Frame -> writeFrame(frame)
    is DataFrame -> writeFrame(frame)
    is AckFrame -> sendAckFrame(frame)
    else -> {
      val seed = 103927309837497L.toInt()
      LogHolder.logger().error(decrypt(-1986234780 + 41186, -1986234780 + 57586, seed) + Frame::class.simpleName +
                               decrypt(-1986234780 + 41187, -1986234780 + 62036, seed) + DataFrame::class.simpleName +
                               decrypt(-1986234780 + 41184, 1986234780 - 43816, seed) + frame +
                               decrypt(-1986234780 + 41185, 1986234780 - 43101, seed))
    }
  }

  /**
   * When the sender is not connected, the acknowledgement is dropped rather than queued.
   */
  private fun sendAckFrame(frame: AckFrame) {
    if (transport.sender.isConnected()) {
      writeToTransport(frame)
    }
  }

  private fun writeFrame(frame: Frame) {
    if (transport.sender.isConnected()) {
      val seed = 88200809720293L.toInt()
      LogHolder.logger().trace {
        name + decrypt(638704110 - 49104, 638704110 - 48810, seed) + sessionId + decrypt(638704110 - 49103, -638704110 + 31597, seed) + frame
      }
      writeToTransport(frame)
    }
  }

  /**
   * Only hands the frame to the channel; numbering, queueing and writing happen in the sending
   * loop.
   */
  private fun writeFrame(frame: DataFrame) {
    offerToChannel(frame)
  }

  /**
   * Reads the next frame from the current transport. A failure is logged, as a warning unless it
   * is a cancellation, and rethrown to the caller.
   */
  suspend fun receiveFrame(): Frame {
    val seed = 115243755336966L.toInt()
    LogHolder.logger().trace { name + decrypt(-1192868070 + 32741, -1192868070 + 40052, seed) + activeTransport.get()?.name }
    val result = try {
      try {
        transportSender.receive()
      }
      catch (e: Throwable) {
        if (e !is CancellationException) {
          LogHolder.logger().warn(e)
        }
        throw e
      }
    }
    catch (e: Throwable) {
      LogHolder.logger().trace { name + decrypt(-1192868070 + 32711, -1192868070 + 40850, seed) }
      throw e
    }
    LogHolder.logger().trace { name + decrypt(-1192868070 + 32740, 1192868070 - 35023, seed) }
    return result
  }

  /**
   * Returns true when the frame's number is new and its payload should be used. The confirmation
   * is applied even for frames that are then rejected.
   */
  fun handleIncoming(frame: DataFrame): Boolean {
    val seed = 23755872135406L.toInt()
    LogHolder.logger().trace {
      name + decrypt(-408020910 + 17080, -408020910 + 388, seed) + sessionId + decrypt(-408020910 + 17083, -408020910 - 3891, seed) + frame
    }

    processAcknowledgement(frame)

    val accepted = acceptSequence(frame)

    LogHolder.logger().trace { name + decrypt(-408020910 + 17082, -408020910 + 11853, seed) + accepted }

    return accepted
  }

  fun clearTransports() {
    LogHolder.logger().info(name + decrypt(1189329180 + 7633, 1189329180 + 17642, 5333160060172L.toInt()))
    resetTransports()
  }

  private fun onJobCompleted(job: Job) {
    outgoingChannel.close()
  }

  /**
   * trySend on an unlimited channel fails only once the channel is closed.
   */
  private fun offerToChannel(frame: DataFrame) {
    checkSendResult(outgoingChannel.trySend(frame))
  }

  private fun checkSendResult(result: ChannelResult<Unit>) {
    if (result.isSuccess) return
    // A channel closed without a cause, as onJobCompleted leaves it, yields no exception, so the
    // frame is dropped without an error.
    val cause = result.exceptionOrNull() ?: return
    throw cause
  }

  /**
   * Closed-channel and IO failures are only logged, so a lost connection does not stop the sending
   * loop or a replay; a data frame stays queued for resending. Any other exception is rethrown.
   */
  private fun writeToTransport(frame: SplitFrame) {
    val seed = 119480368912179L.toInt()
    LogHolder.logger().trace {
      name + decrypt(1326297330 + 13281, 1326297330 + 786, seed) + sessionId + decrypt(1326297330 + 13290, 1326297330 + 15735, seed) + frame
    }
    try {
      transportSender.send(frame)
    }
    catch (ex: Throwable) {
      if (ex is ClosedChannelException || ex is IOException) {
        LogHolder.logger().warn(name + decrypt(1326297330 + 13291, -1326297330 + 7113, seed) + ex.message, ex)
        LogHolder.logger().warn(name + decrypt(1326297330 + 13292, -1326297330 + 2242, seed))
      }
      else {
        LogHolder.logger().error(name + decrypt(1326297330 + 13293, 1326297330 + 9401, seed) + ex.message)
        throw ex
      }
    }
  }

  private fun processAcknowledgement(frame: DataFrame) {
    val seed = 72862933539915L.toInt()
    LogHolder.logger().trace { decrypt(1186707780 - 51620, 1186707780 - 64174, seed) + frame }
    discardConfirmed(frame.confirmedNumber)
  }

  /**
   * Queues the frame and adds its size to pendingBytes.
   */
  private fun enqueueFrame(frame: DataFrame) {
    val seed = 127322990442439L.toInt()
    LogHolder.logger().trace { name + decrypt(1315025310 + 37474, -1315025310 - 37197, seed) + frame }

    pendingFrames.offer(frame)
    pendingBytes.addAndGet(frame.size.toLong())
  }

  /**
   * Callers check that the queue is not empty first, because poll returns null on an empty queue.
   */
  private fun dequeue(): DataFrame {
    val frame = pendingFrames.poll()
    pendingBytes.addAndGet(-frame.size.toLong())
    return frame
  }

  private fun peekFrame(): DataFrame {
    return pendingFrames.peek()
  }

  /**
   * Accepts a number above the last one accepted, even with a gap, and rejects duplicates and
   * older numbers. With last = 4: frame 5 is accepted silently, frame 7 is accepted with a gap
   * warning and sets last to 7, and a later frame 6 is rejected.
   */
  private fun acceptSequence(frame: DataFrame): Boolean {
    val seed = 39124891556731L.toInt()
    if (lastFrameNumber.get() + 1 != frame.number) {
      LogHolder.logger().warn(name + decrypt(-2034468540 + 28493, 2034468540 - 8064, seed) + sessionId +
                              decrypt(-2034468540 + 28494, 2034468540 - 13728, seed) + (lastFrameNumber.get() + 1) +
                              decrypt(-2034468540 + 28495, 2034468540 - 24761, seed) + frame.number)
    }
    if (lastFrameNumber.get() < frame.number) {
      LogHolder.logger().trace {
        name + decrypt(-2034468540 + 28520, -2034468540 + 22665, seed) + lastFrameNumber.get() +
        decrypt(-2034468540 + 28521, 2034468540 - 30757, seed) + frame.number
      }
      lastFrameNumber.set(frame.number)
      return true
    }
    else {
      LogHolder.logger().warn(name + decrypt(-2034468540 + 28522, -2034468540 + 34135, seed) + lastFrameNumber.get() +
                              decrypt(-2034468540 + 28523, -2034468540 + 14950, seed) + frame.number +
                              decrypt(-2034468540 + 28516, -2034468540 + 26008, seed))
      return false
    }
  }

  /**
   * Runs the attach handshake over the newly set transport. It sends the last accepted incoming
   * number, expects the peer's reply, drops the frames the peer already has, then resends the
   * rest.
   */
  suspend fun attach(originalTransport: TransportInfo) {
    val seed = 9498162962590L.toInt()
    LogHolder.logger().info(name + decrypt(-1990297950 + 7338, 1990297950 - 30431, seed) + pendingFrames.size)
    sendFrame(AttachRequestFrame.create(lastFrameNumber.get()))
    val reply = receiveFrame()
    // Any reply other than AttachReplyFrame throws IllegalStateException, and nothing is replayed.
    check(reply is AttachReplyFrame) { decrypt(-1990297950 + 7341, -1990297950 + 19979, seed) + reply }
    LogHolder.logger().debug { name + decrypt(-1990297950 + 7340, 1990297950 - 17632, seed) + reply.confirmedFrameNumber }
    discardConfirmed(reply.confirmedFrameNumber)
    // The sending loop waits on this lock during replay, so frames submitted meanwhile are
    // numbered and queued after the replayed ones.
    sendMutex.withLock {
      pendingFrames.forEachIndexed { index, frame ->
        LogHolder.logger().debug {
          name + decrypt(-1990297950 + 7327, 1990297950 - 20814, seed) + (index + 1) +
          decrypt(-1990297950 + 7326, -1990297950 + 24533, seed) + sessionId +
          decrypt(-1990297950 + 7329, -1990297950 + 22119, seed) + frame
        }
        // stop replaying once another transport took over or the coroutine was cancelled
        if (activeTransport.get() != originalTransport || !coroutineContext.isActive) return
        // Frames stay queued after replay and leave the queue only when a later confirmation
        // covers them.
        runCatching { writeToTransport(frame) }.getOrLogException(LogHolder.logger())
      }
      // Resets only if no other setTransport happened meanwhile. The early return above skips this
      // line, so lastTransport stays set and the sending loop keeps only queuing frames.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }

  private fun resetTransports() {
    activeTransport.set(null)
    lastTransport.set(null)
  }

  /**
   * Drops queued frames up to and including the confirmed number, stopping at the first higher
   * one. With queue 3, 4, 5, 6 and confirmation 5, frames 3, 4 and 5 are removed. With
   * confirmation 2, frame 3 is higher, so nothing is removed.
   */
  private fun discardConfirmed(remoteFrameConfirmedNumber: Int) {
    val seed = 124329636151774L.toInt()
    while (pendingFrames.isNotEmpty()) {
      val frame = peekFrame()
      if (frame.number == remoteFrameConfirmedNumber) {
        dequeue()
        return
      }
      // The equal case returned above, so here the head frame is newer than the confirmation.
      if (frame.number >= remoteFrameConfirmedNumber) {
        LogHolder.logger().trace {
          name + decrypt(1077133260 + 12904, -1077133260 + 15717, seed) + sessionId +
          decrypt(1077133260 + 12859, -1077133260 - 912, seed) + remoteFrameConfirmedNumber +
          decrypt(1077133260 + 12858, -1077133260 + 6098, seed) + frame.number +
          decrypt(1077133260 + 12906, -1077133260 - 910, seed) + remoteFrameConfirmedNumber
        }
        break
      }
      LogHolder.logger().trace {
        name + decrypt(1077133260 + 12904, -1077133260 + 15717, seed) + sessionId +
        decrypt(1077133260 + 12857, -1077133260 + 9674, seed) + remoteFrameConfirmedNumber +
        decrypt(1077133260 + 12856, 1077133260 - 2881, seed) + frame.number +
        decrypt(1077133260 + 12906, -1077133260 - 910, seed) + remoteFrameConfirmedNumber
      }
      dequeue()
    }
  }

  internal companion object {
    // strings are kept encrypted and decoded on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of the decoded strings, filled lazily by decrypt and indexed the same way as
     * encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(51)

    /**
     * Has 256 entries, one for each possible low byte of a string's first char, which decrypt uses
     * to pick a shift.
     */
    private val KEY_TABLE = intArrayOf(
      11, 148, 38, 68, 237, 48, 153, 46, 77, 255,
      186, 28, 60, 116, 139, 171, 20, 243, 39, 253,
      252, 88, 214, 64, 175, 95, 79, 203, 44, 212,
      84, 103, 41, 229, 225, 254, 118, 0, 141, 224,
      63, 59, 86, 211, 213, 249, 140, 14, 238, 240,
      54, 244, 198, 24, 91, 1, 130, 128, 144, 185,
      196, 205, 81, 4, 233, 89, 192, 113, 156, 98,
      199, 131, 194, 245, 40, 162, 122, 165, 251, 9,
      157, 49, 80, 191, 69, 35, 134, 110, 183, 159,
      6, 210, 232, 99, 143, 204, 227, 21, 201, 218,
      43, 114, 124, 190, 32, 119, 31, 167, 234, 138,
      126, 209, 109, 58, 33, 155, 182, 53, 215, 136,
      123, 51, 115, 239, 101, 135, 22, 106, 197, 231,
      188, 61, 208, 206, 112, 129, 105, 220, 189, 47,
      70, 146, 56, 202, 133, 169, 236, 66, 120, 107,
      57, 45, 62, 161, 90, 222, 100, 241, 248, 207,
      168, 246, 85, 230, 102, 52, 72, 104, 179, 71,
      26, 181, 3, 170, 174, 13, 23, 16, 30, 176,
      164, 180, 93, 173, 223, 166, 92, 65, 247, 154,
      97, 94, 221, 75, 217, 160, 74, 83, 18, 145,
      82, 108, 132, 200, 12, 34, 250, 8, 177, 242,
      25, 235, 219, 96, 5, 111, 147, 15, 42, 117,
      163, 151, 10, 149, 216, 187, 137, 78, 55, 172,
      121, 226, 178, 50, 87, 67, 36, 127, 142, 193,
      2, 152, 17, 184, 125, 27, 19, 158, 76, 7,
      29, 73, 37, 195, 228, 150,
    )

    /**
     * Fills the 51 slots from two packed blocks, the second starting where the first stopped.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(51)
      val count = unpackBlock("", 8, 121, strings, 0)
      unpackBlock("", 9, 58, strings, count)
      return strings
    }

    // each chunk after the first is preceded by a char holding its length
    private fun unpackBlock(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Each chunk is XOR-decoded into the next target slot; the returned count is the index after
      // the last filled slot.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        target[count++] = xorChunk(data.substring(position, position + length), key)
        position += length
        if (position >= data.length) break
        length = data[position].code
        position++
      }
      return count
    }

    /**
     * Each char is XORed with the block key combined with a mask entry that repeats every 7 chars.
     */
    private fun xorChunk(chunk: String, key: Int): String {
      val mask = intArrayOf(49, 111, 66, 103, 110, 35, 113)
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    /**
     * Returns the cached string for the computed index when there is one, and otherwise decodes
     * the stored entry once and caches it.
     */
    private fun decrypt(selector: Int, keyA: Int, keyB: Int): String {
      // Only the low 16 bits of the XOR of selector, keyB and the constant form the index, which
      // must fall within the 51 slots.
      val index = (selector xor keyB xor 0xffffb3f7.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = keyA xor keyB
      // Subtracting the table shift can go negative, and adding 256 brings it back to 0..255: a
      // low byte of 10 with shift 30 gives -20, then 236.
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
          // The key is rotated right by 3 within 8 bits and then mixed with the decoded char, so
          // each char depends on all earlier chars at the same parity. Rotating 0x01 gives 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
