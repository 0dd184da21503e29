/*
 * Drains a split connection's remaining outgoing frames and then shuts it down. The `invoke`
 * operator sends pending frames while the coroutine scope is active and the socket is open,
 * stopping when no frame is pending. Expected shutdown exceptions are only logged; any other
 * failure goes to `handleFailure`, which may log it as an error and report it to the owner. After
 * that, the socket, the outbound channel and the inbound channel are each closed in that order.
 * Every log text comes from `decodeString`, which decodes entries of a static table filled by the
 * companion's `init` block.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException

/**
 * Works only through static accessors on `SplitConnection`, passing `owner` each time, so it keeps
 * no connection state of its own.
 */
internal class ConnectionCloser(private val owner: SplitConnection) {
  /**
   * Only the low 32 bits of this value are used, through `toInt()`, as the third argument to every
   * `decodeString` call.
   */
  private val seed = 58730272002232L
  /**
   * Suspends while frames are sent, and returns normally on every path: all exceptions from the
   * send loop are caught, and each close step swallows its own failures.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    SplitConnection.logger().info(owner.name + decodeString(-889213122, -889205544, seed.toInt()))
    try {
      // Checked again before every frame, so cancelling the scope or closing the socket stops the
      // drain after the current send.
      while (scope.isActive && SplitConnection.socket(owner).isOpen) {
        // A null frame means nothing is left to send, which ends the loop normally rather than
        // through an exception.
        val frame = SplitConnection.pendingFrame(owner)
        if (frame == null) {
          SplitConnection.logger().info(this.owner.name + decodeString(-889213121, -889210277, seed.toInt()))
          // no pending frame. We can close the channel now!
          break
        }
        // A failure here leaves the loop through one of the catch blocks below; execution then
        // always continues with the cleanup steps.
        SplitConnection.sendFrame(owner, frame)
      }
    }
    catch (e: ClosedByInterruptException) {
      // An interrupt that closed the channel counts as an expected way to stop; it is logged at
      // info level only.
      SplitConnection.logger().info(owner.name + decodeString(-889213123, -889206660, seed.toInt()))
    }
    catch (e: CancellationException) {
      // On the JVM this is the same type as the coroutine cancellation exception, so catching it
      // ends the suspend call normally and the cleanup below still runs instead of the
      // cancellation propagating.
      SplitConnection.logger().info(owner.name + decodeString(-889213124, -889209784, seed.toInt()))
    }
    catch (e: InterruptedException) {
      SplitConnection.logger().info(owner.name + decodeString(-889213126, -889201157, seed.toInt()))
    }
    catch (e: ClosedChannelException) {
      // Raised when the socket was closed by someone else while a frame was being sent; it is
      // logged only.
      SplitConnection.logger().info(owner.name + decodeString(-889213125, 889208155, seed.toInt()))
    }
    catch (e: NeedsReadException) {
      // Comes from the TLS channel library when a write needs inbound data first; here it just
      // ends the drain.
      SplitConnection.logger().info(owner.name + decodeString(-889213128, -889206492, seed.toInt()))
    }
    catch (t: Throwable) {
      // Any other throwable, including errors, is passed on for possible reporting rather than
      // rethrown.
      handleFailure(t)
    }
    // Each close step has its own try, so a failure in one never skips the steps after it.
    try {
      val hash = SplitConnection.socket(owner).hashCode()
      val open = SplitConnection.socket(owner).isOpen
      // Logs the socket's identity hash and open flag before closing, so the log shows which
      // socket was closed and whether it was still open.
      SplitConnection.logger().info(owner.name + decodeString(-889213131, 889201823, seed.toInt()) + hash + decodeString(-889213134, -889217398, seed.toInt()) + open + "")
      SplitConnection.socket(owner).close()
    }
    catch (_: Throwable) {
    }
    try {
      SplitConnection.logger().info(owner.name + decodeString(-889213133, 889223037, seed.toInt()))
      // Passing null closes the channel without a cause, so receivers see a normal close instead
      // of a failure.
      SplitConnection.outbound(owner).sendChannel().close(null)
    }
    catch (_: Throwable) {
    }
    try {
      SplitConnection.logger().info(owner.name + decodeString(-889213136, 889202900, seed.toInt()))
      // The inbound channel is closed last, after the socket, so it closes whether or not the
      // socket close succeeded.
      SplitConnection.inbound(owner).sendChannel().close(null)
    }
    catch (_: Throwable) {
    }
  }
  /**
   * Decides whether an unexpected failure is serious enough to surface. A throwable whose message
   * is null is only logged at info level and never reported.
   */
  private suspend fun handleFailure(t: Throwable) {
    val message = t.message
    SplitConnection.logger().info(owner.name + decodeString(-889213127, 889201995, seed.toInt()) + message)
    // Reporting also needs the message to lack one decoded marker text; a message that contains it
    // is treated as expected and is only logged.
    val reportError = message != null && !message.contains(decodeString(-889213130, 889200612, seed.toInt()))
    if (reportError) {
      // IOExceptions are reported without an error-level log entry; other throwables are also
      // logged at error level with their stack trace.
      if (t !is IOException) {
        SplitConnection.logger().error(owner.name + decodeString(-889213129, 889216788, seed.toInt()) + message, t)
      }
      SplitConnection.logger().info(owner.name + decodeString(-889213132, 889214642, seed.toInt()) + message)
      // Runs for IOExceptions too, so the owner learns of every failure that passes the message
      // check.
      SplitConnection.reportError(owner, t)
    }
  }
  companion object {
    /**
     * Encoded entries filled once by `init`; `decodeString` reads the entry at its computed slot.
     */
    private val stringTable: Array<String?>
    /**
     * Decoded strings by slot, filled lazily so each entry is decoded at most once.
     */
    private val stringCache: Array<String?>

    // Unpacks the two encoded blobs into the string table.
    init {
      // Holds up to 16 entries; more chunks than that would overflow the array.
      val table = arrayOfNulls<String>(16)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk's length is the code of '+'; every later chunk's length is read from the
      // character just after the previous chunk.
      var chunkLength = '+'.code
      var pos = -1
      var key = 102
      var lastBlob = false
      while (true) {
        // Starts at -1, so this step moves to the first chunk start and, later, skips each length
        // character.
        pos++
        val chunk = blob.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          // The per-position mask repeats every seven characters and is combined with the blob's
          // key before the XOR.
          val mask = when (j % 7) {
            0 -> 101
            1 -> 91
            2 -> 118
            3 -> 30
            4 -> 34
            5 -> 57
            else -> 84
          }
          chunk[j] = (chunk[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chunk.size)
        // Interning means repeated uses of a decoded string share one instance.
        table[count++] = String(chunk).intern()
        pos += chunkLength
        // Characters remain in this blob, so the one at `pos` gives the next chunk's length.
        if (pos < blobLength) {
          chunkLength = blob[pos].code
          continue
        }
        // Both blobs are done once this flag is set, so the loop ends after the second blob.
        if (lastBlob) {
          break
        }
        // Switches to the second blob, with its own first chunk length (the code of '3') and key;
        // `count` carries on so its entries follow the first blob's.
        blob = ""
        blobLength = blob.length
        chunkLength = '3'.code
        pos = -1
        key = 119
        lastBlob = true
      }
      stringTable = table
      stringCache = arrayOfNulls(16)
    }

    // Decodes the string at the slot derived from index and cs, caching the result.
    private fun decodeString(index: Int, hash: Int, cs: Int): String {
      // The caller's hash is mixed with `cs`, and later splits into two byte-sized starting keys.
      val hash_1 = hash xor cs
      // The slot comes from `index`, `cs` and a fixed constant, masked to 16 bits; it must land in
      // 0..15 to fit the 16-entry arrays.
      var index_1 = (index xor cs xor 49030)
      index_1 = index_1 and 65535
      // Only the first call for a slot decodes; later calls return the cached string.
      if (stringCache[index_1] == null) {
        val cs_1 = stringTable[index_1]!!.toCharArray()
        // The low byte of the entry's first character selects a fixed offset `i` from the table
        // below, with a separate value for 255.
        val k = cs_1.get(0).code and 0xFF
        var i = 0
        when (k) {
        (0) -> {
run {
i = 164
}

}
        (1) -> {
run {
i = 243
}

}
        (2) -> {
run {
i = 110
}

}
        (3) -> {
run {
i = 86
}

}
        (4) -> {
run {
i = 136
}

}
        (5) -> {
run {
i = 83
}

}
        (6) -> {
run {
i = 28
}

}
        (7) -> {
run {
i = 235
}

}
        (8) -> {
run {
i = 169
}

}
        (9) -> {
run {
i = 193
}

}
        (10) -> {
run {
i = 113
}

}
        (11) -> {
run {
i = 111
}

}
        (12) -> {
run {
i = 76
}

}
        (13) -> {
run {
i = 126
}

}
        (14) -> {
run {
i = 90
}

}
        (15) -> {
run {
i = 189
}

}
        (16) -> {
run {
i = 234
}

}
        (17) -> {
run {
i = 9
}

}
        (18) -> {
run {
i = 100
}

}
        (19) -> {
run {
i = 52
}

}
        (20) -> {
run {
i = 239
}

}
        (21) -> {
run {
i = 21
}

}
        (22) -> {
run {
i = 92
}

}
        (23) -> {
run {
i = 154
}

}
        (24) -> {
run {
i = 137
}

}
        (25) -> {
run {
i = 58
}

}
        (26) -> {
run {
i = 183
}

}
        (27) -> {
run {
i = 254
}

}
        (28) -> {
run {
i = 10
}

}
        (29) -> {
run {
i = 162
}

}
        (30) -> {
run {
i = 57
}

}
        (31) -> {
run {
i = 119
}

}
        (32) -> {
run {
i = 209
}

}
        (33) -> {
run {
i = 140
}

}
        (34) -> {
run {
i = 129
}

}
        (35) -> {
run {
i = 80
}

}
        (36) -> {
run {
i = 177
}

}
        (37) -> {
run {
i = 87
}

}
        (38) -> {
run {
i = 196
}

}
        (39) -> {
run {
i = 74
}

}
        (40) -> {
run {
i = 99
}

}
        (41) -> {
run {
i = 103
}

}
        (42) -> {
run {
i = 94
}

}
        (43) -> {
run {
i = 59
}

}
        (44) -> {
run {
i = 157
}

}
        (45) -> {
run {
i = 160
}

}
        (46) -> {
run {
i = 42
}

}
        (47) -> {
run {
i = 194
}

}
        (48) -> {
run {
i = 237
}

}
        (49) -> {
run {
i = 115
}

}
        (50) -> {
run {
i = 88
}

}
        (51) -> {
run {
i = 210
}

}
        (52) -> {
run {
i = 200
}

}
        (53) -> {
run {
i = 7
}

}
        (54) -> {
run {
i = 124
}

}
        (55) -> {
run {
i = 221
}

}
        (56) -> {
run {
i = 30
}

}
        (57) -> {
run {
i = 1
}

}
        (58) -> {
run {
i = 216
}

}
        (59) -> {
run {
i = 13
}

}
        (60) -> {
run {
i = 89
}

}
        (61) -> {
run {
i = 15
}

}
        (62) -> {
run {
i = 14
}

}
        (63) -> {
run {
i = 153
}

}
        (64) -> {
run {
i = 3
}

}
        (65) -> {
run {
i = 106
}

}
        (66) -> {
run {
i = 55
}

}
        (67) -> {
run {
i = 102
}

}
        (68) -> {
run {
i = 19
}

}
        (69) -> {
run {
i = 228
}

}
        (70) -> {
run {
i = 43
}

}
        (71) -> {
run {
i = 213
}

}
        (72) -> {
run {
i = 139
}

}
        (73) -> {
run {
i = 198
}

}
        (74) -> {
run {
i = 68
}

}
        (75) -> {
run {
i = 188
}

}
        (76) -> {
run {
i = 215
}

}
        (77) -> {
run {
i = 18
}

}
        (78) -> {
run {
i = 217
}

}
        (79) -> {
run {
i = 32
}

}
        (80) -> {
run {
i = 108
}

}
        (81) -> {
run {
i = 104
}

}
        (82) -> {
run {
i = 149
}

}
        (83) -> {
run {
i = 148
}

}
        (84) -> {
run {
i = 250
}

}
        (85) -> {
run {
i = 125
}

}
        (86) -> {
run {
i = 75
}

}
        (87) -> {
run {
i = 53
}

}
        (88) -> {
run {
i = 109
}

}
        (89) -> {
run {
i = 107
}

}
        (90) -> {
run {
i = 16
}

}
        (91) -> {
run {
i = 128
}

}
        (92) -> {
run {
i = 236
}

}
        (93) -> {
run {
i = 20
}

}
        (94) -> {
run {
i = 232
}

}
        (95) -> {
run {
i = 238
}

}
        (96) -> {
run {
i = 151
}

}
        (97) -> {
run {
i = 116
}

}
        (98) -> {
run {
i = 69
}

}
        (99) -> {
run {
i = 27
}

}
        (100) -> {
run {
i = 67
}

}
        (101) -> {
run {
i = 249
}

}
        (102) -> {
run {
i = 186
}

}
        (103) -> {
run {
i = 229
}

}
        (104) -> {
run {
i = 77
}

}
        (105) -> {
run {
i = 244
}

}
        (106) -> {
run {
i = 6
}

}
        (107) -> {
run {
i = 31
}

}
        (108) -> {
run {
i = 127
}

}
        (109) -> {
run {
i = 251
}

}
        (110) -> {
run {
i = 63
}

}
        (111) -> {
run {
i = 155
}

}
        (112) -> {
run {
i = 11
}

}
        (113) -> {
run {
i = 161
}

}
        (114) -> {
run {
i = 195
}

}
        (115) -> {
run {
i = 163
}

}
        (116) -> {
run {
i = 72
}

}
        (117) -> {
run {
i = 166
}

}
        (118) -> {
run {
i = 82
}

}
        (119) -> {
run {
i = 34
}

}
        (120) -> {
run {
i = 25
}

}
        (121) -> {
run {
i = 101
}

}
        (122) -> {
run {
i = 174
}

}
        (123) -> {
run {
i = 118
}

}
        (124) -> {
run {
i = 255
}

}
        (125) -> {
run {
i = 147
}

}
        (126) -> {
run {
i = 144
}

}
        (127) -> {
run {
i = 51
}

}
        (128) -> {
run {
i = 248
}

}
        (129) -> {
run {
i = 224
}

}
        (130) -> {
run {
i = 208
}

}
        (131) -> {
run {
i = 245
}

}
        (132) -> {
run {
i = 206
}

}
        (133) -> {
run {
i = 79
}

}
        (134) -> {
run {
i = 4
}

}
        (135) -> {
run {
i = 39
}

}
        (136) -> {
run {
i = 175
}

}
        (137) -> {
run {
i = 231
}

}
        (138) -> {
run {
i = 73
}

}
        (139) -> {
run {
i = 202
}

}
        (140) -> {
run {
i = 8
}

}
        (141) -> {
run {
i = 33
}

}
        (142) -> {
run {
i = 199
}

}
        (143) -> {
run {
i = 36
}

}
        (144) -> {
run {
i = 227
}

}
        (145) -> {
run {
i = 204
}

}
        (146) -> {
run {
i = 242
}

}
        (147) -> {
run {
i = 185
}

}
        (148) -> {
run {
i = 81
}

}
        (149) -> {
run {
i = 5
}

}
        (150) -> {
run {
i = 247
}

}
        (151) -> {
run {
i = 133
}

}
        (152) -> {
run {
i = 252
}

}
        (153) -> {
run {
i = 35
}

}
        (154) -> {
run {
i = 45
}

}
        (155) -> {
run {
i = 97
}

}
        (156) -> {
run {
i = 135
}

}
        (157) -> {
run {
i = 95
}

}
        (158) -> {
run {
i = 37
}

}
        (159) -> {
run {
i = 182
}

}
        (160) -> {
run {
i = 62
}

}
        (161) -> {
run {
i = 54
}

}
        (162) -> {
run {
i = 223
}

}
        (163) -> {
run {
i = 207
}

}
        (164) -> {
run {
i = 29
}

}
        (165) -> {
run {
i = 41
}

}
        (166) -> {
run {
i = 218
}

}
        (167) -> {
run {
i = 187
}

}
        (168) -> {
run {
i = 132
}

}
        (169) -> {
run {
i = 93
}

}
        (170) -> {
run {
i = 214
}

}
        (171) -> {
run {
i = 24
}

}
        (172) -> {
run {
i = 12
}

}
        (173) -> {
run {
i = 220
}

}
        (174) -> {
run {
i = 121
}

}
        (175) -> {
run {
i = 117
}

}
        (176) -> {
run {
i = 180
}

}
        (177) -> {
run {
i = 172
}

}
        (178) -> {
run {
i = 64
}

}
        (179) -> {
run {
i = 241
}

}
        (180) -> {
run {
i = 181
}

}
        (181) -> {
run {
i = 98
}

}
        (182) -> {
run {
i = 150
}

}
        (183) -> {
run {
i = 167
}

}
        (184) -> {
run {
i = 246
}

}
        (185) -> {
run {
i = 138
}

}
        (186) -> {
run {
i = 112
}

}
        (187) -> {
run {
i = 178
}

}
        (188) -> {
run {
i = 226
}

}
        (189) -> {
run {
i = 50
}

}
        (190) -> {
run {
i = 156
}

}
        (191) -> {
run {
i = 38
}

}
        (192) -> {
run {
i = 123
}

}
        (193) -> {
run {
i = 2
}

}
        (194) -> {
run {
i = 78
}

}
        (195) -> {
run {
i = 84
}

}
        (196) -> {
run {
i = 23
}

}
        (197) -> {
run {
i = 201
}

}
        (198) -> {
run {
i = 192
}

}
        (199) -> {
run {
i = 203
}

}
        (200) -> {
run {
i = 48
}

}
        (201) -> {
run {
i = 168
}

}
        (202) -> {
run {
i = 130
}

}
        (203) -> {
run {
i = 143
}

}
        (204) -> {
run {
i = 122
}

}
        (205) -> {
run {
i = 173
}

}
        (206) -> {
run {
i = 66
}

}
        (207) -> {
run {
i = 46
}

}
        (208) -> {
run {
i = 114
}

}
        (209) -> {
run {
i = 211
}

}
        (210) -> {
run {
i = 152
}

}
        (211) -> {
run {
i = 146
}

}
        (212) -> {
run {
i = 0
}

}
        (213) -> {
run {
i = 65
}

}
        (214) -> {
run {
i = 17
}

}
        (215) -> {
run {
i = 22
}

}
        (216) -> {
run {
i = 60
}

}
        (217) -> {
run {
i = 142
}

}
        (218) -> {
run {
i = 233
}

}
        (219) -> {
run {
i = 141
}

}
        (220) -> {
run {
i = 191
}

}
        (221) -> {
run {
i = 159
}

}
        (222) -> {
run {
i = 170
}

}
        (223) -> {
run {
i = 85
}

}
        (224) -> {
run {
i = 184
}

}
        (225) -> {
run {
i = 225
}

}
        (226) -> {
run {
i = 56
}

}
        (227) -> {
run {
i = 253
}

}
        (228) -> {
run {
i = 176
}

}
        (229) -> {
run {
i = 49
}

}
        (230) -> {
run {
i = 71
}

}
        (231) -> {
run {
i = 145
}

}
        (232) -> {
run {
i = 40
}

}
        (233) -> {
run {
i = 219
}

}
        (234) -> {
run {
i = 230
}

}
        (235) -> {
run {
i = 70
}

}
        (236) -> {
run {
i = 61
}

}
        (237) -> {
run {
i = 179
}

}
        (238) -> {
run {
i = 158
}

}
        (239) -> {
run {
i = 222
}

}
        (240) -> {
run {
i = 165
}

}
        (241) -> {
run {
i = 212
}

}
        (242) -> {
run {
i = 91
}

}
        (243) -> {
run {
i = 26
}

}
        (244) -> {
run {
i = 240
}

}
        (245) -> {
run {
i = 171
}

}
        (246) -> {
run {
i = 44
}

}
        (247) -> {
run {
i = 190
}

}
        (248) -> {
run {
i = 131
}

}
        (249) -> {
run {
i = 197
}

}
        (250) -> {
run {
i = 105
}

}
        (251) -> {
run {
i = 134
}

}
        (252) -> {
run {
i = 47
}

}
        (253) -> {
run {
i = 96
}

}
        (254) -> {
run {
i = 205
}

}
        else -> {
run {
i = 120
}

}
        }
        // Only the low 16 bits of the mixed hash are used: the low byte seeds the even-position
        // key and the high byte seeds the odd-position key.
        val key_1 = (hash_1 and 65535)
          // Subtracts `i` modulo 256. For example, a low byte of 16 with `i` = 48 gives 16 - 48 =
          // -32, which becomes 224.
          var ko1 = (key_1 and 255) - i
          if (ko1 < 0) {
            ko1 += 256
          }
          var ko2 = (key_1 ushr 8) - i
          if (ko2 < 0) {
            ko2 += 256
          }
        var key_2 = 0
        // Decodes in place. Even and odd positions use separate running keys, so each key depends
        // only on the characters at its own parity.
        while (key_2 < cs_1.size) {
          var key_3: Int = cs_1.get(key_2).code
          if (key_2 % 2 == 0) {
            key_3 = key_3 xor ko1
            cs_1[key_2] = key_3.toChar()
            // Within 8 bits this rotates the key left by five; the decoded character is then mixed
            // in, so each decoded character changes the key for the next one of the same parity.
            ko1 = ((ko1 shl 5) or (ko1 ushr 3))
            ko1 = ko1 xor cs_1.get(key_2).code
            ko1 = ko1 and 255
          } else {
            key_3 = key_3 xor ko2
            cs_1[key_2] = key_3.toChar()
            ko2 = ((ko2 shl 5) or (ko2 ushr 3))
            ko2 = ko2 xor cs_1.get(key_2).code
            ko2 = ko2 and 255
          }
          key_2++
        }
        // Stores the interned result, so every later call for this slot returns this same
        // instance.
        stringCache[index_1] = String(cs_1).intern()
      }
      return stringCache[index_1]!!
    }
  }
}
