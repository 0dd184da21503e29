/*
 * Holds one ConnectionState behind a reentrant lock and announces each accepted change through a
 * Signal. Every write goes through setValueInternal, which checks the transition, stores it under
 * the lock and returns whether anything changed; callers fire the signal only when it returns
 * true, after the lock is released. The state moves from Start through Connecting to a failure, a
 * cancellation or a closed state, and only reset puts it back to Start. advise gives a listener
 * the current value and then later changes, and asFlow exposes the same property as a Flow. Error
 * messages are built from a companion table of coded strings that is decoded on first use and
 * cached.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ObservableProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {
  private val lock = ReentrantLock()
  /**
   * Read by the value getter without taking the lock; every write holds it.
   */
  private var currentValue: ConnectionState = Start

  /**
   * Fired only after a write was accepted, so repeated or ignored writes reach no listener.
   */
  private val changes = Signal<ConnectionState>()

  override fun set(newValue: ConnectionState) {
    value = newValue
  }

  /**
   * Moves to [newValue] only while the current state is [Start] or [Connecting].
   */
  fun setIfStartOrConnecting(newValue: ConnectionState): Boolean {
    // The state check and the write share one lock hold, and ReentrantLock lets setValueInternal
    // take the same lock again. The signal then fires outside the lock.
    val changed = lock.withLock {
      if (value == Start || value == Connecting) setValueInternal(newValue) else false
    }
    if (changed) changes.fire(newValue)
    return changed
  }

  fun setIfStartOrConnecting(newValue: ConnectionState, block: () -> Unit) {
    // The block runs only when this call itself made the transition, never when the state had
    // already moved past Connecting.
    if (setIfStartOrConnecting(newValue)) block()
  }

  /**
   * A failure follows the same transition rules as any other write, so a later failure does not
   * replace the first one.
   */
  fun fail(failure: ConnectionFailure) = set(failure)

  override fun asFlow(): Flow<ConnectionState> = ValueFlow(this)

  override var value: ConnectionState
    get() = currentValue
    set(newValue) {
      if (setValueInternal(newValue)) changes.fire(newValue)
    }

  private fun setValueInternal(newValue: ConnectionState): Boolean {
    val stringKey = 63314705688907L.toInt()
    lock.withLock {
      // Writing the current value again returns false, so no change is fired.
      if (currentValue == newValue) return false
      // only reset() may bring the state back to Start
      if (newValue == Start) {
        error(decryptString(1702206090 - 28705, -1702206090 - -15896, stringKey) + currentValue +
              decryptString(1702206090 - 28700, 1702206090 - 38788, stringKey))
      }

      // For example, Connecting to a failure falls to the else branch and is stored. A later
      // ClosedState then returns false, leaving the failure in place, while a later Connecting
      // throws.
      when (val oldValue = currentValue) {
        is ConnectionFailure -> when (newValue) {
          is Start -> error(decryptString(1702206090 - 28699, 1702206090 - 28084, stringKey))
          is Connecting -> error(decryptString(1702206090 - 28712, 1702206090 - 21912, stringKey) + oldValue +
                                 decryptString(1702206090 - 28711, -1702206090 - -16992, stringKey) + newValue)
          is Cancelled -> error(decryptString(1702206090 - 28702, -1702206090 - -34970, stringKey) + oldValue +
                                decryptString(1702206090 - 28701, -1702206090 - -23771, stringKey) + newValue)
          is ClosedState, is ConnectionFailure -> return false
        }
        is Cancelled -> when (newValue) {
          is Start -> error(decryptString(1702206090 - 28714, -1702206090 - -24686, stringKey))
          is Connecting, is ConnectionFailure -> error(decryptString(1702206090 - 28712, 1702206090 - 21912, stringKey) + oldValue +
                                                       decryptString(1702206090 - 28711, -1702206090 - -16992, stringKey) + newValue)
          is Cancelled, is ClosedState -> return false
        }
        is ClosedState -> when (newValue) {
          is Start -> error(decryptString(1702206090 - 28714, -1702206090 - -24686, stringKey))
          is Connecting -> error(decryptString(1702206090 - 28712, 1702206090 - 21912, stringKey) + oldValue +
                                 decryptString(1702206090 - 28711, -1702206090 - -16992, stringKey) + newValue)
          is ConnectionFailure, is Cancelled -> error(decryptString(1702206090 - 28712, 1702206090 - 21912, stringKey) + oldValue +
                                                      decryptString(1702206090 - 28711, -1702206090 - -16992, stringKey) + newValue)
          is ClosedState -> return false
        }
        else -> { /* continue */
        }
      }
      // Reached only from Connecting or any other state not listed above.
      currentValue = newValue
    }
    return true
  }

  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    // A dead lifetime gets neither the current value nor a subscription.
    if (!lifetime.isAlive) return
    // Holding the lock keeps setValueInternal from changing the value between the handler's first
    // call and its subscription.
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  override val change: ISource<ConnectionState>
    get() = changes

  /**
   * Sets the [ConnectionState] to [Start]
   */
  fun reset() {
    lock.withLock {
      // Written directly, which bypasses the rule against returning to Start, and nothing is
      // fired, so listeners do not see the reset.
      currentValue = Start
    }
  }

  companion object {
    private val CHUNK_KEYS = intArrayOf(123, 84, 47, 61, 12, 11, 9)

    private val SHIFT_TABLE = intArrayOf(
      142, 43, 87, 45, 238, 167, 12, 72, 243, 115, 79, 121, 107, 105, 93, 89,
      240, 189, 206, 185, 212, 221, 129, 29, 69, 218, 51, 210, 177, 135, 31, 110,
      231, 192, 136, 106, 23, 57, 20, 196, 30, 98, 147, 153, 187, 1, 163, 71,
      159, 66, 186, 146, 233, 37, 15, 245, 58, 155, 14, 21, 78, 250, 164, 217,
      100, 247, 81, 162, 8, 211, 127, 213, 11, 94, 73, 205, 35, 4, 246, 229,
      119, 75, 63, 150, 154, 74, 130, 235, 216, 103, 104, 5, 202, 230, 255, 16,
      102, 126, 28, 160, 46, 39, 114, 54, 99, 9, 18, 141, 179, 248, 17, 101,
      34, 82, 200, 220, 122, 44, 204, 47, 208, 120, 95, 241, 174, 175, 225, 67,
      108, 184, 128, 90, 84, 234, 125, 118, 76, 198, 158, 77, 197, 111, 227, 0,
      33, 237, 228, 68, 131, 223, 138, 65, 226, 140, 2, 169, 180, 56, 49, 116,
      6, 109, 242, 176, 60, 41, 7, 236, 80, 253, 152, 96, 170, 85, 194, 156,
      149, 151, 13, 165, 215, 148, 123, 201, 232, 134, 24, 40, 19, 188, 214, 191,
      27, 38, 97, 251, 91, 70, 183, 244, 254, 26, 22, 3, 32, 55, 203, 53,
      249, 137, 113, 195, 219, 190, 172, 64, 222, 178, 239, 92, 132, 25, 62, 86,
      168, 145, 139, 36, 10, 48, 224, 83, 124, 252, 193, 209, 112, 199, 42, 88,
      117, 161, 61, 157, 144, 59, 207, 143, 166, 50, 173, 171, 52, 133, 182, 181
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val table = arrayOfNulls<String>(13)
      var count = 0
      var data = ""
      var chunkKey = 36
      var chunkLength = 8
      var position = -1
      var firstPart = true
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the chunk key combined with one of the seven CHUNK_KEYS
          // entries, cycling by position.
          chars[j] = (chars[j].code xor (chunkKey xor CHUNK_KEYS[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          // each following chunk is prefixed by its length
          chunkLength = data[position].code
          continue
        }
        if (!firstPart) break
        // the table continues in a second chunk string with its own key
        firstPart = false
        data = ""
        chunkKey = 74
        chunkLength = 8
        position = -1
      }
      encryptedStrings = table
      // Filled lazily by decryptString, one entry per index.
      decryptedStrings = arrayOfNulls(13)
    }

    /**
     * Decodes an entry of the string table, caching the result.
     */
    private fun decryptString(indexPart: Int, seedPart: Int, key: Int): String {
      // Only the low 16 bits of the combined parts are used as the table index.
      val index = (indexPart xor key xor 0xffff8321.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first coded character picks a shift from SHIFT_TABLE, and that shift is taken from
        // both key bytes.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val seed = seedPart xor key
        var evenKey = (seed and 0xff) - shift
        // Wraps the difference back into 0 to 255.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          // Even and odd positions keep separate running keys.
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by three bits within one byte and then mixed with the
            // decoded character. For example, a key of 1 becomes 32 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached, so each index is decoded at most once.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
