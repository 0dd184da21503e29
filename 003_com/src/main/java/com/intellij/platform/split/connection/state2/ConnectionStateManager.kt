/*
 * Holds a connection's current state in a replaying shared flow and accepts requested changes
 * through a second event flow. A coroutine started at construction collects each requested state,
 * reads the current state with first(), and forwards the request to the state flow only when
 * isTransitionAllowed accepts the pair. A second coroutine hands every state that reaches the
 * state flow, starting with the seeded NotConnected, to the subclass's setState. Subclasses supply
 * logPrefix, setState and disconnect, and can emit through mutableStateFlow without the transition
 * check. Log and error texts come from a packed string table that the companion decodes on first
 * use.
 */
package com.intellij.platform.split.connection.state2

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Responsible for managing and broadcasting the state of a connection.
 */
abstract class ConnectionStateManager(
  private val scope: CoroutineScope,
) {
  companion object {
    /**
     * A replay of one keeps the latest state available, so first() returns at once instead of
     * waiting for the next emission.
     */
    private const val replayCount = 1
    /**
     * Up to ten values beyond the replay slot are buffered, so emit and tryEmit do not suspend
     * while collectors are busy.
     */
    private const val bufferCapacity = 10

    /**
     * Built once when the companion is initialized, before any decodeString call can index into
     * it.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Per-slot cache that decodeString fills on first use. Its size matches the nine entries
     * unpackStrings allocates.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(9)

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Seeded into stateFlow, so every collector's first value is this state.
     */
    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected

    // Splits the packed string table into its chunks and unmasks each chunk.
    private fun unpackStrings(): Array<String?> {
      // Each chunk is stored in the next of these nine slots, with count as the write index.
      val result = arrayOfNulls<String>(9)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      // Position trace: it starts at -1 and the loop bumps it to 0. The chunk then spans [0,
      // chunkLength), and position += chunkLength lands on the character that gives the next
      // chunk's length. The next loop's increment skips past that length character.
      var chunkLength = '\u000e'.code
      var position = -1
      var key = 72
      var lastPass = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The salt repeats every seven characters by index. Each character is XORed with key xor
          // salt, so the same character decodes differently at different positions.
          val salt = when (j % 7) {
            0 -> 30
            1 -> 120
            2 -> 2
            3 -> 116
            4 -> 81
            5 -> 35
            else -> 118
          }
          chars[j] = (chars[j].code xor (key xor salt)).toChar()
        }
        // Interned because the result lives in a static table for the life of the class.
        result[count++] = String(chars).intern()
        position += chunkLength
        // If characters remain, the one at position gives the length of the next chunk, and the
        // loop goes on without leaving the current pass.
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        // After the second pass is used up, the loop stops. Until then, the state below is reset
        // so a second packed string is read with its own first length and key.
        if (lastPass) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = '"'.code
        position = -1
        key = 18
        lastPass = true
      }
      return result
    }

    // Lazily decodes and caches an entry of the string table.
    private fun decodeString(index: Int, seed: Int, mask: Int): String {
      // Only the low 16 bits of index xor mask xor the constant are kept. The caller's index and
      // mask must produce a slot from 0 to 8, or the array access throws.
      val slot = (index xor mask xor 0xfffffda7.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks an offset from this 256-case table.
        // Values above 254 fall to the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 19
          1 -> 126
          2 -> 197
          3 -> 14
          4 -> 51
          5 -> 129
          6 -> 60
          7 -> 63
          8 -> 80
          9 -> 24
          10 -> 84
          11 -> 128
          12 -> 114
          13 -> 148
          14 -> 77
          15 -> 120
          16 -> 226
          17 -> 82
          18 -> 53
          19 -> 206
          20 -> 235
          21 -> 48
          22 -> 141
          23 -> 101
          24 -> 109
          25 -> 184
          26 -> 254
          27 -> 108
          28 -> 215
          29 -> 233
          30 -> 23
          31 -> 171
          32 -> 211
          33 -> 117
          34 -> 223
          35 -> 189
          36 -> 93
          37 -> 18
          38 -> 70
          39 -> 209
          40 -> 194
          41 -> 248
          42 -> 21
          43 -> 144
          44 -> 8
          45 -> 104
          46 -> 106
          47 -> 188
          48 -> 193
          49 -> 219
          50 -> 100
          51 -> 124
          52 -> 199
          53 -> 40
          54 -> 97
          55 -> 158
          56 -> 150
          57 -> 167
          58 -> 249
          59 -> 228
          60 -> 227
          61 -> 170
          62 -> 136
          63 -> 225
          64 -> 162
          65 -> 52
          66 -> 202
          67 -> 56
          68 -> 13
          69 -> 111
          70 -> 121
          71 -> 123
          72 -> 20
          73 -> 9
          74 -> 10
          75 -> 152
          76 -> 119
          77 -> 237
          78 -> 238
          79 -> 16
          80 -> 183
          81 -> 245
          82 -> 191
          83 -> 203
          84 -> 246
          85 -> 36
          86 -> 55
          87 -> 172
          88 -> 5
          89 -> 156
          90 -> 37
          91 -> 222
          92 -> 27
          93 -> 2
          94 -> 132
          95 -> 96
          96 -> 12
          97 -> 58
          98 -> 87
          99 -> 22
          100 -> 42
          101 -> 255
          102 -> 107
          103 -> 29
          104 -> 131
          105 -> 218
          106 -> 169
          107 -> 34
          108 -> 81
          109 -> 252
          110 -> 30
          111 -> 90
          112 -> 105
          113 -> 177
          114 -> 221
          115 -> 187
          116 -> 178
          117 -> 78
          118 -> 175
          119 -> 139
          120 -> 210
          121 -> 88
          122 -> 125
          123 -> 115
          124 -> 45
          125 -> 26
          126 -> 69
          127 -> 76
          128 -> 75
          129 -> 83
          130 -> 137
          131 -> 243
          132 -> 234
          133 -> 220
          134 -> 155
          135 -> 15
          136 -> 11
          137 -> 204
          138 -> 98
          139 -> 140
          140 -> 41
          141 -> 244
          142 -> 17
          143 -> 212
          144 -> 95
          145 -> 153
          146 -> 43
          147 -> 154
          148 -> 224
          149 -> 89
          150 -> 200
          151 -> 110
          152 -> 92
          153 -> 130
          154 -> 173
          155 -> 50
          156 -> 91
          157 -> 180
          158 -> 7
          159 -> 62
          160 -> 118
          161 -> 250
          162 -> 39
          163 -> 59
          164 -> 242
          165 -> 208
          166 -> 102
          167 -> 149
          168 -> 159
          169 -> 61
          170 -> 65
          171 -> 239
          172 -> 192
          173 -> 142
          174 -> 161
          175 -> 32
          176 -> 1
          177 -> 229
          178 -> 133
          179 -> 207
          180 -> 99
          181 -> 160
          182 -> 47
          183 -> 165
          184 -> 94
          185 -> 195
          186 -> 46
          187 -> 163
          188 -> 112
          189 -> 28
          190 -> 25
          191 -> 217
          192 -> 3
          193 -> 201
          194 -> 185
          195 -> 35
          196 -> 253
          197 -> 182
          198 -> 247
          199 -> 164
          200 -> 151
          201 -> 116
          202 -> 49
          203 -> 214
          204 -> 157
          205 -> 147
          206 -> 71
          207 -> 196
          208 -> 85
          209 -> 231
          210 -> 73
          211 -> 44
          212 -> 146
          213 -> 143
          214 -> 122
          215 -> 138
          216 -> 68
          217 -> 186
          218 -> 33
          219 -> 230
          220 -> 113
          221 -> 166
          222 -> 134
          223 -> 181
          224 -> 66
          225 -> 38
          226 -> 74
          227 -> 135
          228 -> 6
          229 -> 241
          230 -> 190
          231 -> 54
          232 -> 174
          233 -> 205
          234 -> 198
          235 -> 236
          236 -> 168
          237 -> 64
          238 -> 103
          239 -> 67
          240 -> 213
          241 -> 31
          242 -> 179
          243 -> 216
          244 -> 232
          245 -> 127
          246 -> 251
          247 -> 57
          248 -> 4
          249 -> 145
          250 -> 79
          251 -> 86
          252 -> 240
          253 -> 0
          254 -> 72
          else -> 176
        }
        // The seed and mask give two starting keys: the low byte for even positions and the next
        // byte for odd positions.
        val mixed = seed xor mask
        var evenKey = (mixed and 0xff) - offset
        // Wraps the difference back into 0..255. For example, a low byte of 10 with an offset of
        // 19 gives -9, which becomes 247.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each keep their own running key. After a character is decoded,
        // its key is rotated right by three within eight bits and XORed with that decoded
        // character, so each output depends on every earlier character of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached, so later calls with the same slot skip decoding and return the same interned
        // instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * tryEmit succeeds here with no subscribers because the replay slot takes the value. As a
   * result, first() on this flow never suspends.
   */
  private val stateFlow: MutableSharedFlow<ConnectionStateKind> = MutableSharedFlow<ConnectionStateKind>(
    replay = replayCount,
    extraBufferCapacity = bufferCapacity,
  ).apply {
    tryEmit(initialState)
  }

  /**
   * No initial value. The replay slot still lets the init collector receive a state emitted before
   * it begins collecting.
   */
  private val eventFlow: MutableSharedFlow<ConnectionStateKind> = MutableSharedFlow<ConnectionStateKind>(
    replay = replayCount,
    extraBufferCapacity = bufferCapacity,
  )

  /**
   * Both coroutines run in the supplied scope until it is cancelled. An exception thrown inside
   * the first collect ends that collection and propagates to the scope as with any launch.
   */
  init {
    scope.launch {
      eventFlow.collect { newState ->
        val currentState = mutableStateFlow.first()
        if (isTransitionAllowed(currentState, newState)) {
          mutableStateFlow.emit(newState)
        }
      }
    }
    scope.launch {
      // States reach setState in emission order, one at a time, on this collector's coroutine.
      mutableStateFlow.collect { state ->
        setState(state)
      }
    }
  }

  /**
   * Emitting through this property puts a state on stateFlow directly, skipping
   * isTransitionAllowed.
   */
  protected val mutableStateFlow: MutableSharedFlow<ConnectionStateKind>
    get() = stateFlow

  protected val coroutineScope: CoroutineScope
    get() = scope

  abstract val logPrefix: String

  abstract suspend fun setState(state: ConnectionStateKind)

  abstract suspend fun disconnect(exitCode: Int, message: String?)

  /**
   * Read-only view, so outside code can observe states but cannot emit them.
   */
  fun getStateFlow(): SharedFlow<ConnectionStateKind> = stateFlow.asSharedFlow()

  /**
   * Returns once the request is buffered in eventFlow, not after the transition has been checked
   * or applied.
   */
  suspend fun emitState(state: ConnectionStateKind) {
    val key = 91193858082713L
    // The lambda runs only when debug logging is enabled, so the table entry is decoded only then.
    logger.debug { logPrefix + decodeString(1182513540 + 187, -1182513540 - 762, key.toInt()) + state }
    eventFlow.emit(state)
  }

  suspend fun firstState(): ConnectionStateKind {
    // Returns the most recently accepted state without waiting, because of the replay slot.
    return stateFlow.first()
  }

  /**
   * Rules: any move into NotConnected throws, and leaving Terminated throws unless the target is
   * Terminated. A repeat of the current state returns false and is dropped. Connecting is accepted
   * from NotConnected, Faulted, Closed and Declined, and Terminated is accepted from every state.
   * Pairs sent to logInvalidTransition are still applied. For example, Connected to Connecting
   * logs an error and then emits Connecting.
   */
  private fun isTransitionAllowed(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    val key = 116178439325251L
    logger.debug {
      logPrefix + decodeString(425977500 + (-10934).toChar().code, -425977500 + -(-9856).toChar().code, key.toInt()) +
      currentValue + decodeString(425977500 + (-10933).toChar().code, -425977500 + -(-2047).toChar().code, key.toInt()) +
      newValue
    }
    // Nested exhaustive when over the sealed kinds: adding a kind forces every branch to decide
    // its transitions.
    return when(currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined,
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }
      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined,
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined,
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> throwInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Terminated -> true
      }
      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.NotConnected,
        is ConnectionStateKind.Connecting,
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined -> throwTerminatedTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> false
      }
    }
  }

  /**
   * The parameter type admits only NotConnected, so this serves just for moves into that state.
   * error() throws IllegalStateException with the two states in its message.
   */
  private fun throwInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing {
    val key = 31068653689398L
    error(
      decodeString(1139784720 - (-11141).toChar().code, -1139784720 - -(-13132).toChar().code, key.toInt()) + currentState +
      decodeString(1139784720 - (-11140).toChar().code, 1139653650 + (-13310).toChar().code, key.toInt()) + newState
    )
  }

  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    val key = 64698323593316L
    // Logged at error level only. The transition is not blocked.
    logger.error(
      decodeString(1063764120 - 10963, 1063764120 + 8016, key.toInt()) + currentState +
      decodeString(1063764120 - 10962, 1063764120 + 14766, key.toInt()) + newState
    )
    // Returning true makes isTransitionAllowed accept the pair, so the state is still emitted.
    return true
  }

  /**
   * Reached only from the Terminated branch, for every target except Terminated. It throws
   * IllegalStateException from inside the event collector.
   */
  private fun throwTerminatedTransition(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing {
    val key = 25412571664021L
    error(
      decodeString(749851470 - 24601, 749851470 - 25002, key.toInt()) + currentState +
      decodeString(749851470 - 24599, 749851470 - (-18793).toChar().code, key.toInt()) + newState
    )
  }
}
