/*
 * Implements a connection result that opens a thin-client session for one client id and URI.
 * connect passes the URI on and starts SettingsConnect with this instance without waiting for it.
 * initialize stores the user name, writes a session fingerprint in a parallel child coroutine,
 * then runs an endless connection loop. Each pass records telemetry spans and runs the welcome and
 * connect activities on the EDT, and the exception type decides whether the loop repeats or
 * rethrows. The display name, span names, log texts and fingerprint fallback all come from a
 * companion table of encoded strings that decodeString expands lazily and caches by slot.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.v.r
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.flow.ClientFingerprintSource
import com.jetbrains.thinclient.flow.SessionState
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * clientId is passed to both EDT activities; uri is used by connect and by the fingerprint.
 */
class ConnectionClosed(private val clientId: String, private val uri: URI) : ConnectionResult {

    companion object Companion {
        // Packed string table, unpacked once when the class is loaded
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Cache kept parallel to encodedStrings: a non-null slot means decodeString already
         * expanded it, and later calls return that same interned instance.
         */
        private val decodedStrings = arrayOfNulls<String>(17)

        private val logger: Logger = logger<Companion>()

        // Each blob is a run of length-prefixed segments, every char masked with the blob's mask and a 7-step pattern
        private fun unpackStrings(): Array<String?> {
            // Both blobs write into this one 17-slot table in order, so their segment counts
            // together must not exceed 17 or the index overflows.
            val table = arrayOfNulls<String>(17)
            var index = 0
            // Each triple holds the blob text, the length of its first segment, and the mask
            // applied to every char of that blob.
            for ((blob, firstLength, blobMask) in listOf(Triple("", 8, 19), Triple("", 9, 55))) {
                // Starting at -1 makes the first increment land on 0; on later passes the same
                // increment skips the length char that follows the previous segment.
                var position = -1
                var length = firstLength
                while (true) {
                    position++
                    val chars = blob.substring(position, position + length).toCharArray()
                    for (j in chars.indices) {
                        // The per-char mask is blobMask xor segmentMask of the char's index mod 7,
                        // so the pattern restarts with each segment; xor undoes itself.
                        chars[j] = (chars[j].code xor (blobMask xor segmentMask(j % 7))).toChar()
                    }
                    table[index++] = String(chars).intern()
                    position += length
                    // Stops once a segment's end reaches or passes the blob end; otherwise the
                    // char there gives the next segment's length.
                    if (position >= blob.length) break
                    length = blob[position].code
                }
            }
            return table
        }

        /**
         * Seven-step mask pattern indexed by j % 7; step 6 uses the else branch.
         */
        private fun segmentMask(step: Int): Int = when (step) {
            0 -> 75
            1 -> 70
            2 -> 29
            3 -> 125
            4 -> 3
            5 -> 118
            else -> 29
        }

        // Decodes one table entry on first use and caches it
        private fun decodeString(key: Int, seed: Int, salt: Int): String {
            // Key and salt together select the slot, which must land in 0..16 or the array access
            // throws; for example key xor salt of 0x7d73 gives slot 3.
            val slot = (key xor salt xor 0x7d70) and 0xffff
            decodedStrings[slot]?.let { return it }
            // The !! requires that unpackStrings filled this slot.
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded char picks a shift from shiftFor, which offsets
            // both starting keys.
            val shift = shiftFor(chars[0].code and 0xff)
            val mixed = seed xor salt
            // Low byte of seed xor salt minus the shift, wrapped into 0..255; for example low byte
            // 10 with shift 40 gives -30, then 226.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte of seed xor salt gives the key for odd positions, wrapped the same
            // way.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Even and odd positions keep separate rolling keys: the next key is the
                    // current one rotated right three bits within a byte, xor the char just
                    // decoded, so each char depends on earlier ones of the same parity; key 0x01
                    // rotates to 0x20.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }

        /**
         * Byte-indexed lookup for the starting shift; its input is masked to 0..255, and 255 falls
         * to the else branch.
         */
        private fun shiftFor(code: Int): Int = when (code) {
            0 -> 113
            1 -> 173
            2 -> 190
            3 -> 223
            4 -> 105
            5 -> 161
            6 -> 252
            7 -> 185
            8 -> 87
            9 -> 171
            10 -> 115
            11 -> 150
            12 -> 14
            13 -> 2
            14 -> 242
            15 -> 85
            16 -> 40
            17 -> 210
            18 -> 174
            19 -> 145
            20 -> 61
            21 -> 26
            22 -> 29
            23 -> 92
            24 -> 147
            25 -> 220
            26 -> 82
            27 -> 198
            28 -> 153
            29 -> 245
            30 -> 18
            31 -> 250
            32 -> 141
            33 -> 124
            34 -> 9
            35 -> 159
            36 -> 101
            37 -> 78
            38 -> 217
            39 -> 109
            40 -> 80
            41 -> 212
            42 -> 93
            43 -> 209
            44 -> 64
            45 -> 84
            46 -> 35
            47 -> 199
            48 -> 37
            49 -> 74
            50 -> 162
            51 -> 70
            52 -> 232
            53 -> 48
            54 -> 10
            55 -> 27
            56 -> 137
            57 -> 196
            58 -> 100
            59 -> 195
            60 -> 239
            61 -> 138
            62 -> 73
            63 -> 136
            64 -> 142
            65 -> 178
            66 -> 227
            67 -> 155
            68 -> 88
            69 -> 106
            70 -> 229
            71 -> 222
            72 -> 50
            73 -> 126
            74 -> 41
            75 -> 36
            76 -> 183
            77 -> 186
            78 -> 54
            79 -> 107
            80 -> 201
            81 -> 119
            82 -> 6
            83 -> 116
            84 -> 23
            85 -> 20
            86 -> 45
            87 -> 184
            88 -> 123
            89 -> 11
            90 -> 28
            91 -> 91
            92 -> 170
            93 -> 230
            94 -> 131
            95 -> 216
            96 -> 149
            97 -> 140
            98 -> 1
            99 -> 95
            100 -> 235
            101 -> 228
            102 -> 249
            103 -> 144
            104 -> 156
            105 -> 187
            106 -> 22
            107 -> 49
            108 -> 160
            109 -> 189
            110 -> 111
            111 -> 200
            112 -> 224
            113 -> 167
            114 -> 34
            115 -> 194
            116 -> 241
            117 -> 17
            118 -> 24
            119 -> 46
            120 -> 175
            121 -> 97
            122 -> 234
            123 -> 63
            124 -> 114
            125 -> 204
            126 -> 44
            127 -> 213
            128 -> 89
            129 -> 226
            130 -> 202
            131 -> 99
            132 -> 177
            133 -> 4
            134 -> 58
            135 -> 53
            136 -> 30
            137 -> 5
            138 -> 94
            139 -> 240
            140 -> 128
            141 -> 218
            142 -> 172
            143 -> 208
            144 -> 192
            145 -> 112
            146 -> 3
            147 -> 39
            148 -> 168
            149 -> 77
            150 -> 67
            151 -> 127
            152 -> 179
            153 -> 253
            154 -> 248
            155 -> 225
            156 -> 62
            157 -> 165
            158 -> 219
            159 -> 90
            160 -> 246
            161 -> 16
            162 -> 55
            163 -> 103
            164 -> 43
            165 -> 76
            166 -> 134
            167 -> 52
            168 -> 236
            169 -> 251
            170 -> 110
            171 -> 71
            172 -> 51
            173 -> 176
            174 -> 65
            175 -> 86
            176 -> 102
            177 -> 79
            178 -> 68
            179 -> 206
            180 -> 133
            181 -> 205
            182 -> 120
            183 -> 7
            184 -> 117
            185 -> 56
            186 -> 214
            187 -> 238
            188 -> 221
            189 -> 154
            190 -> 32
            191 -> 60
            192 -> 163
            193 -> 237
            194 -> 59
            195 -> 19
            196 -> 152
            197 -> 233
            198 -> 25
            199 -> 57
            200 -> 215
            201 -> 164
            202 -> 81
            203 -> 244
            204 -> 191
            205 -> 146
            206 -> 180
            207 -> 158
            208 -> 118
            209 -> 169
            210 -> 47
            211 -> 66
            212 -> 243
            213 -> 211
            214 -> 166
            215 -> 83
            216 -> 129
            217 -> 108
            218 -> 197
            219 -> 104
            220 -> 15
            221 -> 188
            222 -> 8
            223 -> 13
            224 -> 157
            225 -> 125
            226 -> 130
            227 -> 203
            228 -> 148
            229 -> 0
            230 -> 121
            231 -> 72
            232 -> 31
            233 -> 254
            234 -> 96
            235 -> 122
            236 -> 12
            237 -> 182
            238 -> 231
            239 -> 75
            240 -> 207
            241 -> 143
            242 -> 193
            243 -> 21
            244 -> 69
            245 -> 135
            246 -> 42
            247 -> 151
            248 -> 33
            249 -> 98
            250 -> 38
            251 -> 181
            252 -> 139
            253 -> 247
            254 -> 255
            else -> 132
        }
    }

    /**
     * Computed for each instance at construction, but only the first call does the decoding; later
     * ones read the cached slot.
     */
    override val displayName = decodeString(254800080 + 21013, 254800080 + 11097, 67856443129751L.toInt())

    override suspend fun connect() {
        r.w.v().v(uri)
        // Launched in the scope returned by r.w.v().v(), so connect returns without waiting for
        // SettingsConnect.
        r.w.v().v().launch { SettingsConnect(this@ConnectionClosed) }
    }

    suspend fun initialize(connectionInfoFlow: StateFlow<SessionState>, userName: String): Nothing {
        // The user name is stored before either the fingerprint write or the loop starts.
        LocalUserSettings.setUserName(userName)
        coroutineScope {
            // Runs alongside the loop; an exception from it cancels this coroutineScope and with
            // it the connection loop.
            launch {
                writeFingerprint(uri)
            }

            // Never returns normally, so this coroutineScope, and initialize, end only by an
            // exception.
            traceConnection(connectionInfoFlow)
        }
    }

    // Keeps reconnecting inside a tracing span; only the fatal connection error and cancellation end the loop
    private suspend fun traceConnection(connectionInfoFlow: StateFlow<SessionState>): Nothing {
        r.w.v().v(true)

        while (true) {
            // A cancellation thrown here is outside the try, so it leaves the loop directly.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decodeString(-1401269370 + 35935, -1401269370 + 42297, 134005873353361L.toInt())
                // A span named spanName plus a suffix is started and ended at once, a zero-length
                // marker placed before the span that covers the actual run.
                tracer.spanBuilder(
                    spanName + decodeString(-1401269370 + 35934, -1401269370 + 12930, 134005873353361L.toInt())
                ).startSpan().end()

                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    // makeCurrent makes this span the parent of spans created during runOnEdt; use
                    // closes that scope even on failure.
                    span.makeCurrent().use {
                        runOnEdt(connectionInfoFlow)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    // Other failures mark the span ERROR and are rethrown so the outer handlers
                    // choose whether to loop.
                    span.setStatus(StatusCode.ERROR)
                    throw e
                } finally {
                    // Ends the span on every exit path.
                    span.end()
                }
            } catch (e: com.intellij.platform.split.connection.v.O.O) {
                logger.info(
                    decodeString(-1401269370 + 35939, 1401269370 - 40877, 134005873353361L.toInt()) + e.message +
                        decodeString(-1401269370 + 35938, -1401269370 + 32960, 134005873353361L.toInt())
                )
                throw e
            } catch (e: com.intellij.platform.split.connection.v.O.A) {
                logger.info(
                    decodeString(-1401269370 + 35941, 1401269370 - 41538, 134005873353361L.toInt()) + e.message +
                        decodeString(-1401269370 + 35940, -1401269370 + 16605, 134005873353361L.toInt())
                )
            } catch (e: CancellationException) {
                // Logged, then rethrown to stop the loop.
                logger.info(decodeString(-1401269370 + 35943, -1401269370 + 23259, 134005873353361L.toInt()))
                throw e
            } catch (e: Throwable) {
                // Any other failure is logged as an error with its stack trace, and the loop
                // repeats with no delay.
                logger.error(decodeString(-1401269370 + 35942, 1401269370 - 13653, 134005873353361L.toInt()), e)
            }
        }
    }

    /**
     * Declared Nothing, so runClientConnectActivity never returns normally; the welcome activity
     * is started first, and both run on the EDT.
     */
    private suspend fun runOnEdt(connectionInfoFlow: StateFlow<SessionState>): Nothing {
        withContext(Dispatchers.EDT) {
            ThinClientSession.runWelcomeBackgroundActivity(clientId)
            runClientConnectActivity(clientId, connectionInfoFlow)
        }
    }

    private fun writeFingerprint(uri: URI) {
        // If the fingerprint source throws, a fixed decoded string is used instead, so a
        // fingerprint is still built and written.
        val fingerprint = runCatching { ClientFingerprintSource.fingerprintString() }
            .getOrElse { decodeString(51641580 - 61394, -51641580 + 46024, 72361660608613L.toInt()) }
            .let { ClientFingerprint.from(uri, it) }

        // Failures while building or writing the fingerprint are not caught here and reach the
        // scope that launched this call.
        val fingerprintManager = FingerprintJsonManager()
        fingerprintManager.writeSessionFingerprint(fingerprint)
    }
}
