/*
 * Reacts to a stream of link events by keeping a reference to one background connection-tracker
 * coroutine at a time. A Disconnect event tears that tracker down. A NewConnection event either
 * points a still-active tracker at the new URL through its state flow, or runs a fresh connection
 * attempt and starts a tracker only when the result is ConnectionClosed. The tracked process and
 * the last seen URL live in Ref cells shared with the code that builds the collector, so their
 * values persist between emits. Log messages come from a small table of masked strings that the
 * companion unpacks once and decodes lazily per slot.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.v.r
import com.jetbrains.thinclient.flow.protocol.ProtocolServices
import com.jetbrains.thinclient.flow.LinkUrl
import com.jetbrains.thinclient.flow.ConnectionFlowService
import com.jetbrains.thinclient.flow.result.ConnectionAccepted
import com.jetbrains.thinclient.session.ConnectionClosed
import com.jetbrains.thinclient.flow.result.ConnectionFailure
import com.jetbrains.thinclient.flow.result.VersionMismatch
import java.net.URI
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref

/**
 * Flow collectors receive emit calls one at a time, so the Ref cells are read and written by one
 * event at a time. lastConnection holds the current tracker's URL flow and job, and lastLink holds
 * the URL of the previous NewConnection event.
 */
internal class RunConnectionTrackerLoopCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val outer: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<LinkEvent> {
  override suspend fun emit(linkEvent: LinkEvent) {
    when (linkEvent) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decodeString(939831361, -939846639, 939851669))
        // cancelAndJoin suspends until the old tracker has fully finished, so no running job is
        // left unreferenced when the cell is cleared. With no tracker, the let is skipped and the
        // cell is simply set to null again.
        lastConnection.element?.let { it.job.cancelAndJoin() }
        lastConnection.element = null
      }

      is LinkConnectionLoop.NewConnection -> {
        // Builds a tracker seeded with the given link. The MutableStateFlow is returned alongside
        // the job so later events can retarget the same running tracker by assigning a new value
        // instead of launching another.
        fun newConnTrackerJobCreation(linkUrl: URI, connectResult: ConnectionClosed): LinkConnectionLoop.ConnectionProcess {
          val urlFlow = MutableStateFlow(LinkUrl(linkUrl))

          // Launched in the collector's scope, so the tracker outlives this emit call and is
          // cancelled along with that scope.
          val job = scope.launch(CoroutineName(decodeString(939831369, -939832373, 939851669))) {
            ConnectionTrackerJob(outer, urlFlow, connectResult)
            .invoke()
          }

          return LinkConnectionLoop.ConnectionProcess(urlFlow, job)
        }


        val newLink = linkEvent.url

        // Compared against the URL of the previous NewConnection event, not the tracker's current
        // URL, so the call below runs only when the link changes; repeated events with the same
        // URL skip it.
        if(lastLink.element != newLink) {
          r.w.v().A(false)
          lastLink.element = newLink
        }

        val prevConnection = lastConnection.element
        // A job that has completed or been cancelled counts as absent, so a finished tracker leads
        // to a fresh connect rather than a URL update.
        if (prevConnection != null && prevConnection.job.isActive) { //previous connection tracker is active
          val urlFlow = prevConnection.urlFlow
          LinkConnectionLoop.logger.info(
            decodeString(939831360, 939823131, 939851669)
            + urlFlow.value.url
            + decodeString(939831363, -939847264, 939851669)
            + newLink
            + ""
          )

          // The running tracker observes urlFlow; because a StateFlow ignores assignments equal to
          // its current value, resending the same link does not wake it.
          urlFlow.value = LinkUrl(newLink)
        } else {
          // Only reached when no tracker is active; the result is matched against the four outcome
          // types below.
          val connectResult = ConnectionFlowService.connect(
            ConnectionFlowArguments(
              username = outer.userName,
              linkUrl = newLink
            )
          )

          // Accepted, failed and version-mismatch results all log and terminate the outer loop
          // without storing a process, so lastConnection keeps whatever it held before.
          when (connectResult) {
            is ConnectionAccepted -> {
              LinkConnectionLoop.logger.info(decodeString(939831362, 939828861, 939851669)+ ProtocolServices.getInstance().connection.v())
              outer.terminate()
            }
            is ConnectionFailure -> {
              LinkConnectionLoop.logger.error(decodeString(939831365, -939849492, 939851669)+newLink)
              outer.terminate()
            }
            is VersionMismatch -> {
              LinkConnectionLoop.logger.error(decodeString(939831364, -939841667, 939851669)+connectResult.clientBuild+decodeString(939831367, -939829417, 939851669)+connectResult.serverBuild)
              outer.terminate()
            }
            // tracking only for this case
            is ConnectionClosed -> {
              LinkConnectionLoop.logger.info(decodeString(939831366, 939836875, 939851669))

              // At this point the old value is null or an inactive job, so nothing running is
              // dropped by the replacement.
              lastConnection.element = newConnTrackerJobCreation(newLink, connectResult)
            }
          }
        }
      }
    }
  }

  companion object {
    /**
     * Filled once when the companion initializes; decodedStrings caches the readable form per slot
     * so each slot is decoded at most once.
     */
    private val encodedStrings: Array<String?> = loadStrings()
    private val decodedStrings = arrayOfNulls<String>(10)

    // Decodes and caches the table entry selected by slot and salt
    private fun decodeString(slot: Int, key: Int, salt: Int): String {
      // The slot is the low 16 bits of slot xor salt xor a fixed constant; it must fall in 0..9 or
      // the array access throws.
      val index = slot xor salt xor 0X4FD4 and 0xFFFF
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        var pos = 0
        // The low byte of the entry's first char selects a seed from the fixed table below, and
        // that seed feeds both running keys.
        val seed = when (chars[0].code and 0xFF) {
          0 -> 180
          1 -> 247
          2 -> 251
          3 -> 189
          4 -> 140
          5 -> 172
          6 -> 217
          7 -> 8
          8 -> 233
          9 -> 133
          10 -> 131
          11 -> 45
          12 -> 32
          13 -> 237
          14 -> 147
          15 -> 89
          16 -> 26
          17 -> 150
          18 -> 220
          19 -> 249
          20 -> 187
          21 -> 236
          22 -> 113
          23 -> 21
          24 -> 27
          25 -> 44
          26 -> 14
          27 -> 255
          28 -> 138
          29 -> 198
          30 -> 250
          31 -> 243
          32 -> 116
          33 -> 16
          34 -> 127
          35 -> 87
          36 -> 151
          37 -> 121
          38 -> 24
          39 -> 39
          40 -> 7
          41 -> 115
          42 -> 192
          43 -> 36
          44 -> 134
          45 -> 123
          46 -> 169
          47 -> 10
          48 -> 154
          49 -> 13
          50 -> 246
          51 -> 114
          52 -> 204
          53 -> 54
          54 -> 0
          55 -> 81
          56 -> 101
          57 -> 71
          58 -> 59
          59 -> 209
          60 -> 55
          61 -> 252
          62 -> 41
          63 -> 31
          64 -> 6
          65 -> 85
          66 -> 210
          67 -> 194
          68 -> 235
          69 -> 132
          70 -> 245
          71 -> 239
          72 -> 152
          73 -> 46
          74 -> 128
          75 -> 97
          76 -> 153
          77 -> 107
          78 -> 84
          79 -> 119
          80 -> 215
          81 -> 99
          82 -> 90
          83 -> 50
          84 -> 47
          85 -> 51
          86 -> 22
          87 -> 68
          88 -> 25
          89 -> 129
          90 -> 96
          91 -> 242
          92 -> 11
          93 -> 28
          94 -> 165
          95 -> 104
          96 -> 118
          97 -> 48
          98 -> 145
          99 -> 83
          100 -> 19
          101 -> 102
          102 -> 135
          103 -> 5
          104 -> 111
          105 -> 174
          106 -> 139
          107 -> 56
          108 -> 53
          109 -> 173
          110 -> 177
          111 -> 157
          112 -> 125
          113 -> 231
          114 -> 98
          115 -> 228
          116 -> 58
          117 -> 30
          118 -> 103
          119 -> 213
          120 -> 65
          121 -> 179
          122 -> 108
          123 -> 188
          124 -> 253
          125 -> 35
          126 -> 74
          127 -> 18
          128 -> 182
          129 -> 122
          130 -> 94
          131 -> 196
          132 -> 38
          133 -> 206
          134 -> 92
          135 -> 156
          136 -> 200
          137 -> 42
          138 -> 109
          139 -> 88
          140 -> 4
          141 -> 229
          142 -> 117
          143 -> 232
          144 -> 100
          145 -> 106
          146 -> 2
          147 -> 66
          148 -> 73
          149 -> 193
          150 -> 70
          151 -> 142
          152 -> 72
          153 -> 227
          154 -> 141
          155 -> 167
          156 -> 93
          157 -> 17
          158 -> 15
          159 -> 186
          160 -> 161
          161 -> 214
          162 -> 208
          163 -> 149
          164 -> 3
          165 -> 75
          166 -> 37
          167 -> 79
          168 -> 175
          169 -> 199
          170 -> 12
          171 -> 221
          172 -> 211
          173 -> 29
          174 -> 224
          175 -> 183
          176 -> 195
          177 -> 34
          178 -> 234
          179 -> 148
          180 -> 159
          181 -> 95
          182 -> 137
          183 -> 216
          184 -> 230
          185 -> 207
          186 -> 226
          187 -> 158
          188 -> 69
          189 -> 244
          190 -> 67
          191 -> 162
          192 -> 110
          193 -> 205
          194 -> 160
          195 -> 222
          196 -> 240
          197 -> 143
          198 -> 124
          199 -> 57
          200 -> 23
          201 -> 223
          202 -> 1
          203 -> 155
          204 -> 190
          205 -> 184
          206 -> 144
          207 -> 91
          208 -> 168
          209 -> 86
          210 -> 201
          211 -> 203
          212 -> 146
          213 -> 176
          214 -> 170
          215 -> 76
          216 -> 63
          217 -> 105
          218 -> 212
          219 -> 64
          220 -> 49
          221 -> 254
          222 -> 136
          223 -> 40
          224 -> 60
          225 -> 171
          226 -> 163
          227 -> 77
          228 -> 62
          229 -> 78
          230 -> 43
          231 -> 61
          232 -> 166
          233 -> 126
          234 -> 218
          235 -> 112
          236 -> 238
          237 -> 185
          238 -> 225
          239 -> 197
          240 -> 219
          241 -> 80
          242 -> 164
          243 -> 241
          244 -> 82
          245 -> 20
          246 -> 120
          247 -> 130
          248 -> 248
          249 -> 33
          250 -> 191
          251 -> 181
          252 -> 9
          253 -> 178
          254 -> 202
          else -> 52
        }
        // Two 8-bit keys come from key xor salt: ix from its low byte and iy from its second byte,
        // each minus the seed and wrapped into 0..255. For example, a low byte of 5 with seed 10
        // gives 5 - 10 + 256 = 251.
        var bits = key xor salt
        var ix = bits and 0xFF
        ix -= seed
        if (ix < 0) ix += 256
        var iy = bits and 0xFFFF
        iy = iy ushr 8
        iy -= seed
        if (iy < 0) iy += 256
        // Even positions use ix and odd positions use iy. After each char is unmasked, its key is
        // rotated right by 3 within 8 bits and mixed with the decoded char code, so every char
        // depends on all earlier chars of the same parity.
        while (pos < chars.size) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor ix).toChar()
            bits = chars[pos].code
            ix = ix shr 3 or (ix shl 5)
            ix = ix xor bits
            ix = ix and 0xFF
          } else {
            chars[pos] = (chars[pos].code xor iy).toChar()
            bits = chars[pos].code
            iy = iy shr 3 or (iy shl 5)
            iy = iy xor bits
            iy = iy and 0xFF
          }
          ++pos
        }
        // Interned so every lookup of a slot returns the same instance from the cache.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    // Splits the packed data into length-prefixed chunks and unmasks each one into the string table
    private fun loadStrings(): Array<String?> {
      // Unpacking walks packed as a sequence of chunks, each preceded by a char whose code is the
      // chunk's length; the very first chunk's length comes from chunkLength instead.
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = '6'.code
      var pos = -1
      // Chunks of the first packed string are unmasked with key 61. Once it is exhausted, the loop
      // switches to a second packed string handled in mode 0 with key 19, and reaching the end of
      // that one returns the table.
      nextChunk@ while (true) {
        var key = 61
        pos++
        var chunk = packed.substring(pos, pos + chunkLength)
        var mode = -1
        while (true) {
          val chars = chunk.toCharArray()
          var i = 0
          do {
            // The mask cycles through seven values by position and is xored with the current key,
            // so identical chars at positions i and i+7 unmask identically.
            val mask = when (i % 7) {
              0 -> 122
              1 -> 72
              2 -> 98
              3 -> 40
              4 -> 20
              5 -> 119
              else -> 11
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
            i++
          } while (i < chars.size)
          val value = String(chars).intern()
          when (mode) {
            0 -> {
              strings[count++] = value
              pos += chunkLength
              // In mode 0, pos now points at the next length char; running past the end finishes
              // the table.
              if (pos >= packedLength) {
                return strings
              }
              chunkLength = packed[pos].code
            }
            else -> {
              strings[count++] = value
              pos += chunkLength
              // The length char is read here and skipped by the pos++ at the top of nextChunk, so
              // the chunk starts right after it.
              if (pos < packedLength) {
                chunkLength = packed[pos].code
                continue@nextChunk
              }
              packed = ""
              packedLength = packed.length
              chunkLength = 15
              pos = -1
            }
          }
          // Continues reading chunks from the second packed string; pos++ skips the length char
          // or, after the reset to -1, moves to index 0.
          key = 19
          pos++
          chunk = packed.substring(pos, pos + chunkLength)
          mode = 0
        }
      }
    }
  }
}
