/*
 * Resumes a broken client session by repeatedly calling owner.resume until one attempt succeeds,
 * the coroutine is cancelled, or an O or ReconnectRejectedException is rethrown because the
 * endpoint did not change. While attempts run, a background job watches the session state, and
 * stateFlow is re-read before each attempt so it uses the latest uri. Each attempt runs in its own
 * nested lifetime, which is terminated whenever that attempt fails. Log text comes from the
 * companion's decode, which turns an encoded table entry into a string once and caches it by slot.
 */
package com.jetbrains.thinclient.flow

import com.intellij.platform.split.connection.v.O.O
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.flow.errors.ReconnectRejectedException
import com.jetbrains.thinclient.flow.settings.ReconnectSettings
import com.jetbrains.thinclient.flow.state.ConnectionStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

/**
 * Owns the reconnect loop: keeps trying to resume the session until an attempt succeeds,
 * a non-retryable error is rethrown, or the scope is cancelled.
 */
internal class ReconnectLoop(
  private val stateFlow: StateFlow<ConnectedSessionState>,
  private val owner: SessionStateHandler,
) {
  /**
   * Failed attempts are retried after the configured reconnect delay. An attempt rejected with a
   * non-retryable error is retried at once if the endpoint changed meanwhile, otherwise the error is rethrown.
   */
  suspend operator fun CoroutineScope.invoke() {
    // This snapshot supplies the uri for the start log and the state whose watch job runs during
    // the attempts.
    val state = stateFlow.value
    owner.log(
      SessionStateHandler.logger,
      decode(-1062191280 - -(-24313).toChar().code, -1062191280 - -(-32601).toChar().code, STRING_KEY.toInt()) + state.uri
    )
    // The watcher runs on Dispatchers.Default as a child of this scope, and it is cancelled only
    // once an attempt has succeeded.
    val stateUpdateJob = launch(context = Dispatchers.Default) {
      state.watch(this@invoke)
    }

    // Every attempt's lifetime is nested under this one, so each attempt can be ended on its own.
    val attemptsLifetime = owner.lifetime.next()

    // This is declared outside the loop so that, after the break, it still holds the state of the
    // attempt that succeeded, which the final log reports.
    var attemptState = stateFlow.value
    // The monotonic mark covers every attempt and retry delay, up to the first success.
    val elapsed = TimeSource.Monotonic.markNow()
    reconnect@while (true) {
      // This check also runs after a continue, so a cancelled scope never starts another attempt.
      ensureActive()
      // The state is re-read on each pass, so an endpoint change made during a delay is used by
      // the next attempt.
      attemptState = stateFlow.value
      ConnectionStates.current.emit(ConnectionStateKind.Connecting)

      // A fresh nested lifetime per attempt lets a failed attempt be terminated without touching
      // the attempts that follow.
      val attempt = attemptsLifetime.createNested()
      try {
        owner.resume(attempt.lifetime, attemptState)
        break@reconnect
      }
      catch (e: CancellationException) {
        attempt.terminate()
        throw e
      }
      catch (e: Throwable) {
        // Metrics are reported for every failure except cancellation, including failures that are
        // rethrown below.
        attempt.terminate()

        // Report failed reconnection to metrics
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          owner.session.reconnection.getConnectionAttemptId(),
          true,
          owner.session.reconnection.getClientVersion(),
          owner.session.throughput.pingDirect.value,
          owner.session.throughput.pingUiThread.value,
        )

        if (e is O || e is ReconnectRejectedException) {
          // Not retried on the same endpoint; a changed endpoint gets a fresh attempt right away.
          val uri = stateFlow.value.uri
          // This compares the endpoint the failed attempt used with the current one. For example,
          // if the attempt used A and stateFlow now holds B, the loop retries at once with no
          // delay.
          if (attemptState.uri != uri) {
            owner.log(
              SessionStateHandler.logger,
              decode(-1062191280 - -(-24314).toChar().code, 1062191280 - 24808, STRING_KEY.toInt()) + uri +
              decode(-1062191280 - -(-24315).toChar().code, 1062191280 - (-16795).toChar().code, STRING_KEY.toInt()) + attemptState.uri +
              decode(-1062191280 - -(-24316).toChar().code, 1062191280 - (-17314).toChar().code, STRING_KEY.toInt())
            )
            continue@reconnect
          }
          if (e is O) {
            owner.logFailure(
              SessionStateHandler.logger,
              decode(-1062191280 - -(-24317).toChar().code, 1062191280 - 27672, STRING_KEY.toInt()) + e.message +
              decode(-1062191280 - -(-24318).toChar().code, 1062191280 - (-28066).toChar().code, STRING_KEY.toInt()),
              e
            )
          }
          else {
            owner.logFailure(
              SessionStateHandler.logger,
              decode(-1062191280 - -(-24319).toChar().code, -1062191280 - -(-29593).toChar().code, STRING_KEY.toInt()) + e.message +
              decode(-1062191280 - -(-24320).toChar().code, -1062191280 - -24445, STRING_KEY.toInt()),
              e
            )
          }
          // Rethrowing leaves the loop, so onReconnected is not called.
          throw e
        }

        // Any other failure: wait for the reconnect delay before the next attempt.
        val retryDelay = ReconnectSettings.getInstance().reconnectDelay
        owner.logFailure(
          SessionStateHandler.logger,
          decode(-1062191280 - -(-24305).toChar().code, -1062191280 - -(-30020).toChar().code, STRING_KEY.toInt()) + e.message +
          decode(-1062191280 - -(-24306).toChar().code, 1062191280 - 23763, STRING_KEY.toInt()) + retryDelay,
          e
        )
        // delay is cancellable, so cancelling the scope while waiting ends the loop.
        delay(retryDelay)
      }
    }

    // The duration is taken before cleanup, so it covers only the attempts and the delays between
    // them.
    val totalDuration = elapsed.elapsedNow()

    stateUpdateJob.cancel()
    ensureActive() // weed out races with lifetime termination
    // This is reached only after the break, once a resume has succeeded.
    owner.onReconnected(totalDuration)

    owner.log(
      SessionStateHandler.logger,
      decode(-1062191280 - -(-24307).toChar().code, 1062191280 - 17096, STRING_KEY.toInt()) + attemptState.uri +
      decode(-1062191280 - -(-24308).toChar().code, -1062191280 - -17728, STRING_KEY.toInt()) + totalDuration.inWholeMilliseconds +
      decode(-1062191280 - -(-24309).toChar().code, -1062191280 - -(-27474).toChar().code, STRING_KEY.toInt())
    )
  }

  /**
   * Holds the encoded message table, its decode cache and the tables that decode uses.
   */
  private companion object {
    private const val STRING_KEY = 1940263067376L

    // Per-position masks for unpacking the message table.
    private val MASKS = intArrayOf(64, 6, 92, 27, 36, 114, 62)

    // Start offsets for decoding, indexed by the low byte of an entry's first char.
    private val SHIFTS = intArrayOf(
      238, 51, 17, 208, 47, 23, 199, 70, 30, 239,
      180, 53, 103, 162, 18, 138, 44, 73, 49, 191,
      86, 119, 98, 28, 200, 9, 166, 229, 144, 209,
      169, 244, 120, 227, 151, 0, 7, 39, 122, 248,
      19, 46, 142, 43, 230, 27, 69, 11, 132, 125,
      236, 165, 251, 97, 33, 218, 246, 231, 247, 253,
      77, 65, 62, 37, 217, 141, 150, 161, 3, 240,
      232, 235, 206, 95, 147, 87, 99, 140, 245, 139,
      160, 214, 2, 220, 101, 6, 52, 117, 21, 204,
      102, 16, 90, 123, 41, 237, 250, 71, 50, 182,
      181, 136, 205, 12, 57, 76, 216, 116, 168, 157,
      110, 106, 174, 171, 94, 5, 72, 195, 137, 187,
      175, 190, 45, 226, 233, 8, 29, 255, 184, 111,
      158, 198, 61, 54, 223, 127, 114, 133, 10, 67,
      177, 156, 126, 108, 13, 83, 163, 66, 89, 4,
      196, 82, 128, 56, 60, 149, 178, 189, 202, 185,
      179, 100, 153, 146, 121, 197, 42, 225, 213, 74,
      115, 242, 194, 112, 249, 68, 193, 93, 143, 88,
      55, 96, 129, 243, 148, 172, 212, 167, 135, 109,
      38, 134, 241, 164, 155, 20, 59, 130, 183, 224,
      79, 203, 40, 35, 113, 252, 124, 32, 64, 211,
      15, 105, 22, 58, 14, 31, 234, 75, 173, 207,
      215, 107, 152, 81, 1, 34, 92, 63, 25, 188,
      85, 24, 78, 131, 176, 192, 210, 104, 222, 186,
      221, 154, 145, 48, 26, 118, 201, 84, 36, 159,
      80, 228, 91, 170, 219, 254,
    )

    // Encoded message table and the cache of decoded entries.
    private val encoded: Array<String?>
    /**
     * Decoded strings are cached by slot, and this array has the same size as the encoded table.
     */
    private val decoded = arrayOfNulls<String>(14)

    /**
     * Splits each blob into chunks, where the char that follows a chunk gives the length of the
     * next one, and unmasks each chunk into a table entry.
     */
    init {
      val table = arrayOfNulls<String>(14)
      var count = 0
      var blob = ""
      var length = blob.length
      var chunk = '+'.code
      var pos = -1
      var key = 35
      var secondBlob = false
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + chunk).toCharArray()
        var index = 0
        do {
          // The mask cycles every 7 chars, combined with the key of the current blob.
          chars[index] = (chars[index].code xor (key xor MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        pos += chunk
        if (pos < length) {
          chunk = blob[pos].code
          continue
        }
        // After the second blob has been processed, the loop stops, and the table holds all
        // entries collected from both blobs.
        if (secondBlob) break
        blob = ""
        length = blob.length
        chunk = 3
        pos = -1
        key = 114
        secondBlob = true
      }
      encoded = table
    }

    /**
     * Decodes the entry for a slot on first use and returns the cached string on later calls.
     */
    fun decode(index: Int, seed: Int, key: Int): String {
      // The result keeps 16 bits and must fall within the 14 table slots.
      val slot = (index xor key xor 0x3ea7) and 0xffff
      if (decoded[slot] == null) {
        val chars = encoded[slot]!!.toCharArray()
        // The low byte of the entry's first char selects the shift that is subtracted from both
        // starting keys.
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The subtraction wraps into 0..255, so for example -5 becomes 251.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        // The odd positions start from bits 8 to 15 of the mixed seed.
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // This rotates the key right by 3 within 8 bits, so 0x01 becomes 0x20, and then xors
            // in the char just decoded, making each key depend on the earlier output.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The string is cached, so every later call with the same slot returns the same interned
        // instance.
        decoded[slot] = String(chars).intern()
      }
      return decoded[slot]!!
    }
  }
}
