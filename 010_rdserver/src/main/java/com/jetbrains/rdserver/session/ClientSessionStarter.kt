/*
 * Starts one remote client session for a project and records it as a telemetry span, with event
 * names read through a small string table. `start` runs a fixed order of steps: it notifies the
 * client session listener on the EDT, then, unless the parallel feature flag is set, it starts
 * message delivery, waits for one pass of the EDT, preloads project services and runs
 * `ProjectPreloader` on the EDT. Any failure other than cancellation marks the span as an error
 * before rethrowing, and the span is ended on every exit path. The companion object fills its
 * encoded table once when the class is loaded, and `decodeString` decodes each slot on first use
 * and caches the result.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Holds the collaborators for one client session; `start` is the only member that uses them,
 * passing the same lifetime and project session to both the listener event and the preloader.
 */
class ClientSessionStarter(
    private val appSessionImpl: RemoteAppSessionImpl,
    private val listenerManager: PerClientProtocolExtListenerManager,
    private val projectSession: RemoteProjectSessionImpl,
    private val solutionModel: Solution,
    private val clientListener: RemoteClientSessionListener,
    private val lifetimeDefinition: LifetimeDefinition
) {

    /**
     * The caller's scope is used only by `preloadServices`; the other steps run in nested
     * `withContext` blocks that suspend until they finish, so the steps happen strictly one after
     * another.
     */
    suspend fun start(scope: CoroutineScope) {
        // Only the low 32 bits of this Long survive `toInt()`, and that value is the shared key
        // argument of every `decodeString` call below.
        val stringKey = 110968162799663L
        // The flag is read once, before the span starts, so one call cannot switch branches
        // partway through.
        val isParallel = FeatureFlags.isParallel()
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanBuilder = tracer.spanBuilder(decodeString(-907232306, 907217147, stringKey.toInt()))
        val span = spanBuilder.startSpan()
        try {
            // `use` closes the scope returned by `makeCurrent` when the block exits, including by
            // exception, which restores the previously current context before the catch blocks
            // run.
            span.makeCurrent().use {
                // `ModalityState.any()` lets this block run on the EDT even while a modal dialog
                // is open, and the client id element attributes the listener callbacks to this
                // session's client.
                withContext(Dispatchers.EDT + appSessionImpl.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                    clientListener.fire(RemoteClientSessionListener.Lifetime(lifetimeDefinition.lifetime, projectSession))
                }
                // When the flag is set, the session stops after notifying the listener
                if (!isParallel) {
                    // The event is added before delivery begins, so it marks the moment just
                    // before messages start to flow.
                    span.addEvent(decodeString(-907232310, -907226481, stringKey.toInt()))
                    listenerManager.startDeliveringMessages(projectSession, solutionModel)

                    // The empty block does no work, but the coroutine still has to be dispatched
                    // to the EDT and resumed before the next step, so execution waits for the EDT
                    // to reach this task.
                    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                    }

                    span.addEvent(decodeString(-907232312, -907231228, stringKey.toInt()))
                    // Services are preloaded with the caller's scope, so work launched there is
                    // bound to that scope rather than to this call.
                    projectSession.preloadServices(scope)

                    withContext(Dispatchers.EDT + appSessionImpl.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                        // A fresh preloader is built for each start, with the same listener,
                        // lifetime, session and solution that this starter holds.
                        ProjectPreloader(clientListener, lifetimeDefinition, projectSession, solutionModel).onceProjectCreated()
                    }
                }

            }
        }
        catch (x : CancellationException) {
            // Cancellation is rethrown untouched, so a cancelled start leaves the span's status
            // unset instead of marking it as an error.
            throw x
        }
        catch (x : Throwable) {
            // Every other throwable marks the span as failed and then propagates unchanged to the
            // caller.
            span.setStatus(StatusCode.ERROR)
            throw x
        }
        finally {
            // Ending the span here covers normal completion, the skipped branch, cancellation and
            // failure alike.
            span.end()
        }
    }

    companion object {
        /**
         * Eight slots are filled by `init`; the matching `decodedStrings` slots stay null until
         * `decodeString` first asks for them.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Fills the encoded string table from two length-prefixed data blocks
        init {
            val strings = arrayOfNulls<String>(8)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk length is the code of this char, 31; each later length is read from
            // the data itself.
            var chunkLength = '\u001f'.code
            var key = 107
            // The position starts at -1 because the loop increments it before reading, so the
            // first chunk starts at index 0. Later, the increment steps over the length char that
            // precedes each chunk.
            var position = -1
            var secondPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles through seven values by index, so chars 0 and 7 share a
                    // mask, and each mask is combined with the current block's key.
                    val mask = when (index % 7) {
                        0 -> 15
                        1 -> 26
                        2 -> 112
                        3 -> 105
                        4 -> 115
                        5 -> 89
                        else -> 66
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // `count` advances once per chunk, so the chunks of both blocks together must not
                // exceed the eight slots.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // After a chunk, the char at `position` gives the next chunk's length; once the
                // data is used up, control falls through to the block switch.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // The flag is set only by the reset below, so the loop runs over exactly two
                // blocks.
                if (secondPart) {
                    break
                }
                // Switches to the second block, which has its own first chunk length (37, the code
                // of '%') and its own key. `position` is reset to -1 for the same pre-increment
                // reason as before.
                data = ""
                dataLength = data.length
                chunkLength = '%'.code
                key = 65
                position = -1
                secondPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(8)
        }

        // Decodes and caches an entry of the encoded string table
        private fun decodeString(slotSeed: Int, charSeed: Int, key: Int): String {
            // The slot is a 16-bit value built from the two arguments and a constant. Callers must
            // choose arguments that land in 0..7, or the array access throws.
            val slot = (slotSeed xor key xor 0x6be1) and 0xffff
            // Each slot is decoded at most once; later calls return the cached interned string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded char picks a shift from this 256-way table,
                // and code 255 takes the `else` branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 71
                    1 -> 254
                    2 -> 1
                    3 -> 200
                    4 -> 103
                    5 -> 12
                    6 -> 0
                    7 -> 203
                    8 -> 185
                    9 -> 252
                    10 -> 26
                    11 -> 29
                    12 -> 248
                    13 -> 250
                    14 -> 89
                    15 -> 23
                    16 -> 81
                    17 -> 187
                    18 -> 230
                    19 -> 247
                    20 -> 204
                    21 -> 17
                    22 -> 134
                    23 -> 74
                    24 -> 6
                    25 -> 160
                    26 -> 90
                    27 -> 133
                    28 -> 102
                    29 -> 166
                    30 -> 127
                    31 -> 98
                    32 -> 129
                    33 -> 13
                    34 -> 149
                    35 -> 56
                    36 -> 229
                    37 -> 237
                    38 -> 78
                    39 -> 246
                    40 -> 88
                    41 -> 221
                    42 -> 65
                    43 -> 172
                    44 -> 143
                    45 -> 18
                    46 -> 73
                    47 -> 96
                    48 -> 107
                    49 -> 62
                    50 -> 4
                    51 -> 214
                    52 -> 222
                    53 -> 195
                    54 -> 111
                    55 -> 86
                    56 -> 44
                    57 -> 150
                    58 -> 178
                    59 -> 245
                    60 -> 48
                    61 -> 236
                    62 -> 206
                    63 -> 141
                    64 -> 193
                    65 -> 31
                    66 -> 106
                    67 -> 140
                    68 -> 159
                    69 -> 158
                    70 -> 39
                    71 -> 165
                    72 -> 75
                    73 -> 232
                    74 -> 174
                    75 -> 186
                    76 -> 132
                    77 -> 52
                    78 -> 22
                    79 -> 85
                    80 -> 19
                    81 -> 60
                    82 -> 184
                    83 -> 108
                    84 -> 240
                    85 -> 139
                    86 -> 154
                    87 -> 24
                    88 -> 191
                    89 -> 97
                    90 -> 215
                    91 -> 41
                    92 -> 226
                    93 -> 202
                    94 -> 91
                    95 -> 161
                    96 -> 197
                    97 -> 66
                    98 -> 238
                    99 -> 76
                    100 -> 192
                    101 -> 20
                    102 -> 50
                    103 -> 36
                    104 -> 34
                    105 -> 205
                    106 -> 14
                    107 -> 95
                    108 -> 182
                    109 -> 70
                    110 -> 168
                    111 -> 25
                    112 -> 146
                    113 -> 33
                    114 -> 242
                    115 -> 113
                    116 -> 120
                    117 -> 64
                    118 -> 79
                    119 -> 59
                    120 -> 121
                    121 -> 228
                    122 -> 110
                    123 -> 114
                    124 -> 83
                    125 -> 131
                    126 -> 148
                    127 -> 35
                    128 -> 225
                    129 -> 61
                    130 -> 119
                    131 -> 255
                    132 -> 239
                    133 -> 5
                    134 -> 94
                    135 -> 118
                    136 -> 43
                    137 -> 63
                    138 -> 152
                    139 -> 53
                    140 -> 92
                    141 -> 99
                    142 -> 72
                    143 -> 136
                    144 -> 224
                    145 -> 207
                    146 -> 219
                    147 -> 10
                    148 -> 51
                    149 -> 253
                    150 -> 38
                    151 -> 101
                    152 -> 100
                    153 -> 213
                    154 -> 227
                    155 -> 171
                    156 -> 84
                    157 -> 54
                    158 -> 128
                    159 -> 147
                    160 -> 67
                    161 -> 209
                    162 -> 231
                    163 -> 57
                    164 -> 116
                    165 -> 208
                    166 -> 55
                    167 -> 11
                    168 -> 170
                    169 -> 244
                    170 -> 123
                    171 -> 177
                    172 -> 211
                    173 -> 46
                    174 -> 145
                    175 -> 30
                    176 -> 243
                    177 -> 40
                    178 -> 199
                    179 -> 198
                    180 -> 151
                    181 -> 42
                    182 -> 80
                    183 -> 9
                    184 -> 164
                    185 -> 117
                    186 -> 156
                    187 -> 217
                    188 -> 251
                    189 -> 125
                    190 -> 155
                    191 -> 49
                    192 -> 188
                    193 -> 235
                    194 -> 37
                    195 -> 126
                    196 -> 15
                    197 -> 32
                    198 -> 112
                    199 -> 176
                    200 -> 249
                    201 -> 93
                    202 -> 87
                    203 -> 201
                    204 -> 144
                    205 -> 16
                    206 -> 189
                    207 -> 167
                    208 -> 180
                    209 -> 104
                    210 -> 105
                    211 -> 190
                    212 -> 162
                    213 -> 194
                    214 -> 220
                    215 -> 27
                    216 -> 45
                    217 -> 28
                    218 -> 142
                    219 -> 77
                    220 -> 212
                    221 -> 137
                    222 -> 179
                    223 -> 153
                    224 -> 2
                    225 -> 135
                    226 -> 7
                    227 -> 157
                    228 -> 216
                    229 -> 8
                    230 -> 173
                    231 -> 210
                    232 -> 3
                    233 -> 21
                    234 -> 124
                    235 -> 68
                    236 -> 122
                    237 -> 183
                    238 -> 47
                    239 -> 241
                    240 -> 234
                    241 -> 175
                    242 -> 138
                    243 -> 169
                    244 -> 82
                    245 -> 130
                    246 -> 196
                    247 -> 223
                    248 -> 233
                    249 -> 218
                    250 -> 58
                    251 -> 181
                    252 -> 109
                    253 -> 69
                    254 -> 163
                    else -> 115
                }
                // The low byte of `charSeed xor key` seeds the even-position key, and the next
                // byte seeds the odd one. Each is reduced by the shift and wrapped into 0..255;
                // for example, a byte of 10 with a shift of 12 gives -2, which becomes 254.
                val mixed = charSeed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each char is decoded,
                // its key is rotated right by 3 within 8 bits and xored with the decoded char, so
                // the chars must be decoded in order. For example, 11 rotates to 97 before the
                // xor.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded text is interned and stored, so repeated calls for the same slot
                // return the same instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
