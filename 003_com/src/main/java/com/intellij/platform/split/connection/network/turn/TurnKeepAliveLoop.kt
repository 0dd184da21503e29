/*
 * Keeps a TURN relay allocation and its channel bindings alive by refreshing them on a fixed
 * period until a lifetime ends. run sets the client's keep-alive flag, then loops: wait
 * refreshDelay, run refreshIteration, and log and swallow any error from that pass so the next
 * pass still happens. refreshIteration reads the client's active allocation, refreshes it when it
 * reports it needs refreshing, then re-binds every channel that needs it. The companion object
 * builds a table of encoded log texts once at class load and decodes each entry on first use,
 * caching the result by index.
 */
package com.intellij.platform.split.connection.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress

/**
 * Holds the client to refresh, the lifetime that decides when the loop stops, and the pause before
 * each pass.
 */
internal class TurnKeepAliveLoop(
  private val client: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Duration
) {
  /**
   * Returns normally on lifetime end, cancellation or interruption, and nothing is rethrown to the
   * caller.
   */
  suspend fun run() {
    return try {
      // mark the keep-alive loop as running
      this.client.isKeepAliveThreadRunning.set(true)
      TurnClient.logger.info(decodeString(1674550320 + 6154, -1674550320 - -2440, seed.toInt()))
      // The lifetime is checked only before each wait, so a lifetime ending mid-delay still gets
      // one more pass: with a 30 s delay and the lifetime ending 10 s in, one last refresh runs at
      // 30 s before exit.
      while (this.lifetime.isAlive) {
        delay(this.refreshDelay)
        // This inner catch stops a single failed refresh from ending the loop, and TurnError is
        // split out only to log it differently.
        try {
          refreshIteration()
        } catch (e: TurnError) {
          TurnClient.logger.error(decodeString(1674550320 + 6157, 1674550320 + 3337, seed.toInt()) + e.message, e)
        } catch (e: Throwable) {
          TurnClient.logger.error(decodeString(1674550320 + 6146, -1674550320 - 1512, seed.toInt()) + e.message, e)
        }
      }
      TurnClient.logger.info(decodeString(1674550320 + 6147, 1674550320 + 3446, seed.toInt()))
      return
    } catch (_: InterruptedException) {
      TurnClient.logger.info(decodeString(1674550320 + 6144, -1674550320 - 23581, seed.toInt()))
    } catch (_: CancellationException) {
      TurnClient.logger.info(decodeString(1674550320 + 6145, 1674550320 - 906, seed.toInt()))
    } catch (e: Throwable) {
      TurnClient.logger.error(decodeString(1674550320 + 6150, 1674550320 + 24246, seed.toInt()) + e.message, e)
    }
  }

  /**
   * One refresh pass, in this order: the allocation first, then channel bindings, and neither when
   * no live allocation exists.
   */
  private suspend fun refreshIteration() {
    // Guarding debug calls skips building the concatenated message when debug logging is off.
    if (TurnClient.logger.isDebugEnabled()) {
      TurnClient.logger.debug(decodeString(1674550320 + 6155, -1674550320 - -1763, seed.toInt()), null as Throwable?)
    }

    val allocation = client.getActiveAllocationOrNull()

    if (TurnClient.logger.isDebugEnabled()) {
      TurnClient.logger.debug(decodeString(1674550320 + 6152, -1674550320 - 19396, seed.toInt()) + allocation?.relayedAddress, null as Throwable?)
    }

    // Without an allocation, channels are not visited either.
    if (allocation == null) {
      TurnClient.logger.info(decodeString(1674550320 + 6153, 1674550320 + 4007, seed.toInt()))
      return
    }

    // An allocation whose own lifetime has ended is left alone, so its channels are not re-bound.
    if (allocation.lifetime.isNotAlive) {
      TurnClient.logger.info(decodeString(1674550320 + 6158, -1674550320 - 22905, seed.toInt()))
      return
    }

    if (allocation.isRefreshRequired) {
      client.refreshAllocation()
    }

    if (TurnClient.logger.isDebugEnabled()) {
      TurnClient.logger.debug(decodeString(1674550320 + 6159, -1674550320 - 11684, seed.toInt()), null as Throwable?)
    }

    // Each channel needing refresh is re-bound under its existing number, with its peer address
    // wrapped as a UDP TransportAddress.
    for (channel in client.socket.peersByChannel.values) {
      if (channel.isRefreshRequired) {
        val peerAddress = TransportAddress(channel.peerAddress, Transport.UDP)
        client.channelBind(channel.channelNumber, peerAddress)
      }
    }
  }

  companion object {
    /**
     * Passed through toInt(), so only its low 32 bits reach decodeString.
     */
    private const val seed: Long = 114897290535966L

    private val encodedStrings: Array<String?> = buildEncodedStrings()
    /**
     * Decode cache, one slot per entry of encodedStrings, filled lazily by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(14)

    /**
     * Reads records from two blobs in turn: each record is a length char followed by that many
     * chars, and every char is XORed with a 7-char repeating mask combined with the blob's key.
     * Records fill the 14-slot table in order, so the blobs together must hold no more than 14.
     */
    private fun buildEncodedStrings(): Array<String?> {
      val size = 14
      val table = arrayOfNulls<String>(size)

      var idx = 0
      var offset = -1
      var data: String? = ""
      var len = data!!.length
      var stateVar = '8'.code
      var blobKey = '0'.code
      var secondBlob = false

      while (true) {
        // offset starts at -1 and is left on the next length char after each record, so this
        // increment steps onto the record's first char: the first record spans 0 until 56
        // ('8'.code).
        offset++
        var end = offset + stateVar
        val out = data!!.substring(offset, end).toCharArray()

        for (j in out.indices) {
          val msk = when (j % 7) {
            0 -> 'i'
            1 -> '('
            2 -> 'Y'
            3 -> 'E'
            4 -> '~'
            5 -> 'c'
            else -> '<'
          }.code
          // XOR with the same mask and key is its own inverse, so position j within the record
          // alone decides the mask char.
          out[j] = (out[j].code xor (msk xor blobKey)).toChar()
        }

        table[idx++] = String(out).intern()
        offset += stateVar

        if (offset < len) {
          // The char after a record gives the next record's length.
          stateVar = data[offset].code
        } else {
          if (secondBlob) break
          // switch to second blob
          data = ""
          len = data!!.length
          offset = -1
          stateVar = '='.code
          blobKey = 'Q'.code
          secondBlob = true
        }
      }

      return table
    }

    /**
     * Maps id to a table index, then decodes with two 8-bit running keys, one for even and one for
     * odd positions. Each starts from a byte of key xor seedBits minus a value picked by the first
     * encoded char, wrapped into 0..255: a low byte of 10 and adj of 20 gives r0 = 246.
     */
    private fun decodeString(id: Int, key: Int, seedBits: Int): String {
      // Masking with 0xFFFF makes the index non-negative, and it must fall below 14 to be in
      // bounds.
      val idx = (id xor seedBits xor 0xffff9024.toInt()) and 0xFFFF

      decodedStrings[idx]?.let { return it }

      val src = encodedStrings[idx]!!.toCharArray()

      // The first char is read before decoding, so it picks adj and is then itself decoded. Values
      // 0 to 254 are listed and 255 takes the else branch.
      var variant = src[0].code and 0xFF
      val adj = when (variant) {
        0 -> 174; 1 -> 41; 2 -> 112; 3 -> 161; 4 -> 42; 5 -> 48; 6 -> 241; 7 -> 8
        8 -> 101; 9 -> 227; 10 -> 178; 11 -> 79; 12 -> 156; 13 -> 37; 14 -> 117; 15 -> 229
        16 -> 99; 17 -> 190; 18 -> 135; 19 -> 73; 20 -> 143; 21 -> 238; 22 -> 78; 23 -> 49
        24 -> 13; 25 -> 53; 26 -> 122; 27 -> 65; 28 -> 11; 29 -> 151; 30 -> 232; 31 -> 130
        32 -> 24; 33 -> 160; 34 -> 59; 35 -> 197; 36 -> 216; 37 -> 231; 38 -> 195; 39 -> 126
        40 -> 213; 41 -> 87; 42 -> 252; 43 -> 35; 44 -> 18; 45 -> 77; 46 -> 228; 47 -> 203
        48 -> 200; 49 -> 247; 50 -> 47; 51 -> 52; 52 -> 62; 53 -> 33; 54 -> 145; 55 -> 149
        56 -> 113; 57 -> 226; 58 -> 136; 59 -> 165; 60 -> 19; 61 -> 243; 62 -> 67; 63 -> 36
        64 -> 242; 65 -> 110; 66 -> 244; 67 -> 142; 68 -> 97; 69 -> 225; 70 -> 1; 71 -> 96
        72 -> 198; 73 -> 23; 74 -> 45; 75 -> 43; 76 -> 63; 77 -> 205; 78 -> 57; 79 -> 107
        80 -> 103; 81 -> 251; 82 -> 179; 83 -> 80; 84 -> 168; 85 -> 215; 86 -> 230; 87 -> 187
        88 -> 109; 89 -> 92; 90 -> 158; 91 -> 88; 92 -> 182; 93 -> 2; 94 -> 153; 95 -> 124
        96 -> 210; 97 -> 102; 98 -> 183; 99 -> 111; 100 -> 246; 101 -> 100; 102 -> 134; 103 -> 16
        104 -> 175; 105 -> 146; 106 -> 31; 107 -> 253; 108 -> 22; 109 -> 68; 110 -> 108; 111 -> 189
        112 -> 139; 113 -> 71; 114 -> 192; 115 -> 20; 116 -> 128; 117 -> 133; 118 -> 60; 119 -> 38
        120 -> 105; 121 -> 138; 122 -> 155; 123 -> 173; 124 -> 76; 125 -> 254; 126 -> 221; 127 -> 191
        128 -> 193; 129 -> 21; 130 -> 240; 131 -> 51; 132 -> 3; 133 -> 224; 134 -> 82; 135 -> 217
        136 -> 184; 137 -> 5; 138 -> 66; 139 -> 166; 140 -> 162; 141 -> 72; 142 -> 28; 143 -> 14
        144 -> 83; 145 -> 46; 146 -> 209; 147 -> 167; 148 -> 177; 149 -> 106; 150 -> 131; 151 -> 123
        152 -> 29; 153 -> 234; 154 -> 144; 155 -> 202; 156 -> 85; 157 -> 159; 158 -> 104; 159 -> 118
        160 -> 10; 161 -> 89; 162 -> 180; 163 -> 119; 164 -> 64; 165 -> 150; 166 -> 94; 167 -> 248
        168 -> 204; 169 -> 0; 170 -> 61; 171 -> 188; 172 -> 26; 173 -> 116; 174 -> 148; 175 -> 140
        176 -> 185; 177 -> 223; 178 -> 170; 179 -> 237; 180 -> 233; 181 -> 84; 182 -> 32; 183 -> 194
        184 -> 56; 185 -> 157; 186 -> 15; 187 -> 4; 188 -> 163; 189 -> 211; 190 -> 6; 191 -> 186
        192 -> 93; 193 -> 220; 194 -> 86; 195 -> 125; 196 -> 201; 197 -> 39; 198 -> 218; 199 -> 152
        200 -> 34; 201 -> 40; 202 -> 169; 203 -> 214; 204 -> 30; 205 -> 44; 206 -> 115; 207 -> 249
        208 -> 90; 209 -> 141; 210 -> 70; 211 -> 236; 212 -> 164; 213 -> 114; 214 -> 137; 215 -> 196
        216 -> 206; 217 -> 171; 218 -> 172; 219 -> 199; 220 -> 9; 221 -> 12; 222 -> 207; 223 -> 132
        224 -> 147; 225 -> 25; 226 -> 255; 227 -> 127; 228 -> 74; 229 -> 219; 230 -> 129; 231 -> 27
        232 -> 222; 233 -> 75; 234 -> 58; 235 -> 250; 236 -> 121; 237 -> 91; 238 -> 212; 239 -> 50
        240 -> 120; 241 -> 81; 242 -> 17; 243 -> 176; 244 -> 154; 245 -> 95; 246 -> 245; 247 -> 239
        248 -> 69; 249 -> 235; 250 -> 208; 251 -> 54; 252 -> 55; 253 -> 181; 254 -> 7
        else -> 98
      }

      val rk = (key xor seedBits)
      var r0 = (rk and 0xFF) - adj
      if (r0 < 0) r0 += 256
      var r1 = (rk and 0xFFFF) ushr 8
      r1 -= adj
      if (r1 < 0) r1 += 256

      for (k in src.indices) {
        if (k % 2 == 0) {
          src[k] = (src[k].code xor r0).toChar()
          // Rotates the 8-bit key left by 5, then mixes in the just-decoded char: r0 = 3 gives 96
          // before the XOR.
          r0 = r0 shl 5 or (r0 ushr 3) xor src[k].code
          r0 = r0 and 0xFF
        } else {
          src[k] = (src[k].code xor r1).toChar()
          r1 = r1 shl 5 or (r1 ushr 3) xor src[k].code
          r1 = r1 and 0xFF
        }
      }

      // Interned and cached, so later calls with the same id return this instance without decoding
      // again.
      decodedStrings[idx] = String(src).intern()
      return decodedStrings[idx]!!
    }
  }
}
