/*
 * Runs one attempt to attach a transport session for an endpoint and reports success through a
 * CompletableFuture. run waits on a nested lifetime for the endpoint's session, stamps it with the
 * attempt number, registers it with the owning TransportRegistry and waits for its transport; only
 * if all of these succeed does it try to complete the future. Each failure path, including a
 * thrown exception, passes the same counter, future, key, attempt, endpoint and nested lifetime to
 * the owner's terminateTransport. Log text comes from a companion decoder that unpacks a string
 * table once and decodes each entry on first use.
 */
package com.intellij.platform.split.connection.lifecycle

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

private class SessionAttachJob(
  private val lifetimeDefinition: LifetimeDefinition,
  private val endpoint: Endpoint,
  private val logPrefix: String,
  private val attempt: Int,
  private val owner: TransportRegistry,
  private val sessionFuture: CompletableFuture<TransportInfo>,
  private val counter: AtomicInteger,
  private val key: String,

  ) {
  suspend fun run() {
    LOG.debug { "$logPrefix${decryptString(-1451137655, -1451136944, SEED.toInt())}" }
    // Every wait in this attempt uses this nested lifetime rather than lifetimeDefinition itself,
    // and each failure path hands it to terminateTransport.
    val childLifetime = lifetimeDefinition.createNested()
    // The missing-session exit logs its own completion message instead of the common one.
    var sessionMissing = false
    try {
      LOG.debug { "$logPrefix${decryptString(-1451137656, -1451133204, SEED.toInt())}${endpoint.name}" }
      // Suspends until the endpoint yields a session; a null result means no session for this
      // attempt.
      val session = endpoint.awaitSession(childLifetime)
      LOG.info(
        "$logPrefix${decryptString(-1451137653, 1451145905, SEED.toInt())}${session?.name}"
      )

      if (session == null) {
        LOG.debug { "$logPrefix${decryptString(-1451137654, -1451134763, SEED.toInt())}" }
        owner.terminateTransport(counter,
                                 sessionFuture,
                                 key,
                                 attempt,
                                 logPrefix,
                                 endpoint,
                                 childLifetime)
        // Set before return so the finally block, which still runs, logs the missing-session
        // message.
        sessionMissing = true
        return
      }

      // Stamped before registration, so the owner already sees this attempt's number on the
      // session.
      session.attempt = attempt
      owner.registerTransportFor(logPrefix, session)

      // A false result ends the attempt through terminateTransport without completing the future.
      val connected = owner.awaitTransportFor(logPrefix, session)
      if (!connected) {
        LOG.info(
          "$logPrefix${decryptString(-1451137652, -1451150198, SEED.toInt())}" +
          "${session.name}${decryptString(-1451137649, -1451160307, SEED.toInt())}"
        )
        owner.terminateTransport(counter,
                                 sessionFuture,
                                 key,
                                 attempt,
                                 logPrefix,
                                 endpoint,
                                 childLifetime)
        return
      }

      LOG.info(
        "$logPrefix${decryptString(-1451137663, -1451142444, SEED.toInt())}" +
        "${session.name}${decryptString(-1451137664, 1451131990, SEED.toInt())}"
      )
      // complete returns false when the future already holds a value or exception, for example
      // when another attempt finished first.
      val completed = sessionFuture.complete(session)
      LOG.debug {
        "$logPrefix${decryptString(-1451137661, 1451149603, SEED.toInt())}" +
        "${session.name}${decryptString(-1451137662, -1451146838, SEED.toInt())}$completed"
      }
      if (!completed) {
        LOG.warn(
          "$logPrefix${decryptString(-1451137659, -1451132051, SEED.toInt())}" +
          "${session.name}${decryptString(-1451137660, -1451158086, SEED.toInt())}"
        )
        // This session lost to whatever already completed the future, so its connection is closed
        // before the attempt is terminated.
        session.connection.close()
        owner.terminateTransport(counter,
                                 sessionFuture,
                                 key,
                                 attempt,
                                 logPrefix,
                                 endpoint,
                                 childLifetime)
        return
      }

      LOG.info("$logPrefix${decryptString(-1451137657, -1451158165, SEED.toInt())}${session.name}")
    }
    catch (e: Throwable) {
      // Catches any Throwable from the waits or registration. This uses the non-lambda debug
      // overload, so the message is built even when debug logging is off.
      LOG.debug(
        "$logPrefix${decryptString(-1451137658, -1451132184, SEED.toInt())}${endpoint.name}" +
        "${decryptString(-1451137639, 1451146106, SEED.toInt())}${e.message}",
        e)
      owner.terminateTransport(counter,
                               sessionFuture,
                               key,
                               attempt,
                               logPrefix,
                               endpoint,
                               childLifetime)
    }
    finally {
      // Runs on every exit path, including the early returns and the catch.
      if (sessionMissing) {
        LOG.debug { "$logPrefix${decryptString(-1451137651, -1451147383, SEED.toInt())}" }
      }
      else {
        LOG.debug { "$logPrefix${decryptString(-1451137650, -1451138143, SEED.toInt())}" }
      }
    }
  }

  companion object {
    private const val SEED = 82032424193457L

    /**
     * Cycled by character index modulo 7 in init, combined with the part's mask.
     */
    private val KEYS = intArrayOf(18, 38, 99, 119, 69, 114, 21)

    /**
     * Indexed by the low byte of an entry's first character to get decryptString's shift; an index
     * past the table's end falls back to 42.
     */
    private val DECODE_TABLE = intArrayOf(
      206, 31, 195, 237, 220, 48, 185, 171, 99, 200, 246, 236, 215, 16, 227, 123, 
      73, 226, 251, 109, 158, 170, 87, 165, 8, 66, 82, 110, 179, 51, 18, 88, 
      138, 203, 247, 38, 218, 249, 183, 224, 46, 181, 175, 190, 134, 235, 238, 205, 
      140, 34, 55, 166, 17, 233, 194, 119, 151, 30, 27, 147, 174, 168, 101, 53, 
      25, 184, 153, 106, 240, 248, 213, 124, 54, 113, 103, 36, 232, 63, 115, 141, 
      211, 111, 22, 95, 201, 61, 182, 67, 125, 202, 212, 133, 71, 52, 33, 144, 
      197, 252, 254, 149, 11, 72, 93, 91, 146, 84, 6, 169, 136, 223, 150, 0, 
      26, 173, 97, 159, 199, 96, 143, 172, 69, 75, 10, 64, 192, 56, 253, 245, 
      85, 37, 154, 231, 58, 180, 229, 39, 163, 126, 86, 230, 127, 45, 40, 117, 
      222, 80, 65, 210, 90, 105, 208, 114, 41, 20, 191, 102, 204, 81, 214, 139, 
      83, 60, 228, 94, 132, 193, 24, 2, 49, 44, 108, 135, 70, 255, 130, 225, 
      148, 116, 167, 78, 35, 189, 19, 107, 145, 216, 62, 9, 198, 98, 207, 152, 
      112, 47, 196, 242, 23, 104, 59, 128, 121, 79, 32, 3, 209, 157, 14, 118, 
      162, 50, 68, 15, 131, 129, 13, 77, 7, 4, 239, 176, 234, 164, 74, 243, 
      161, 187, 188, 5, 142, 28, 155, 21, 120, 160, 156, 12, 241, 1, 219, 57, 
      178, 217, 186, 250, 137, 43, 177, 76, 29, 122, 221, 100, 92, 89, 244
    )

    /**
     * Filled once by init with 18 slots; decryptString reads entries by index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Decoded results, filled lazily per index so each entry is decoded at most once.
     */
    private val decodedCache: Array<String?>

    // Unpacks the length-prefixed string table; each part uses its own mask.
    init {
      val decoded = arrayOfNulls<String>(18)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 21
      var offset = -1
      var mask = 62
      var lastPart = false
      while (true) {
        // Skips the length character that precedes every chunk after the first.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (mask xor KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        decoded[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // The character right after a chunk gives the next chunk's length.
          chunkLength = data[offset].code
          continue
        }
        // After the first part runs out, the loop switches to the second part with its own
        // starting length and mask; lastPart stops it after that part.
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 25
        offset = -1
        mask = 31
        lastPart = true
      }
      encodedStrings = decoded
      decodedCache = arrayOfNulls(18)
    }

    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Mixes the id with the seed and a constant, keeping the low 16 bits as the table index.
      val index = (id xor seed xor 0x6838) and 0xFFFF
      decodedCache[index]?.let { return it }

      val encoded = encodedStrings[index]!!.toCharArray()
      val shift = DECODE_TABLE.getOrElse(encoded[0].code and 0xFF) { 42 }

      val combinedSeed = key xor seed
      // Wraps into 0..255: a low byte of 10 with shift 42 gives -32, then 224.
      var curK1 = (combinedSeed and 0xFF) - shift
      if (curK1 < 0) curK1 += 256
      var curK2 = ((combinedSeed and 0xFFFF) ushr 8) - shift
      if (curK2 < 0) curK2 += 256

      for (i in encoded.indices) {
        if (i % 2 == 0) {
          encoded[i] = (encoded[i].code xor curK1).toChar()
          // Each next key depends on the character just decoded, so even and odd positions each
          // form their own chain.
          curK1 = (curK1.rotate(3) xor encoded[i].code) and 0xFF
        } else {
          encoded[i] = (encoded[i].code xor curK2).toChar()
          curK2 = (curK2.rotate(3) xor encoded[i].code) and 0xFF
        }
      }

      // Interned and cached, so repeated lookups of one index return the same instance.
      val result = String(encoded).intern()
      decodedCache[index] = result
      return result
    }

    private fun Int.rotate(shift: Int): Int {
      // An 8-bit right rotation once the caller masks with 0xFF: 200 (11001000) gives 6425, and
      // 6425 and 0xFF is 25 (00011001).
      return (this ushr shift) or (this shl (8 - shift))
    }
  }
}
