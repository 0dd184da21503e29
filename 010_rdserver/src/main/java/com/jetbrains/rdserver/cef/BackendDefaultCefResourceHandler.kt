/*
 * Serves browser resource requests on the Java side by replaying each CEF request over a java.net
 * URLConnection and streaming the reply back. CEF calls processRequest first, which opens the
 * connection and copies the headers, method and body. getResponseHeaders and readResponse then
 * read the status, headers and body from that same connection, and cancel closes its input stream.
 * The companion holds a lazily filled string table that supplies the debug log messages.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

private val LOG = Logger.getInstance(BackendDefaultCefResourceHandler::class.java)

/**
 * One handler serves one request: processRequest reassigns the connection field, so reusing an
 * instance for a second request replaces the first connection.
 */
class BackendDefaultCefResourceHandler : CefResourceHandler {
    // Assigned only after URL parsing and openConnection succeed; reading it earlier throws
    // UninitializedPropertyAccessException, which cancel guards against.
    private lateinit var connection: URLConnection

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it lands
            // in the catch below and the request is declined with false.
            val url = URL(request.url)
            connection = url.openConnection()
            // CEF fills the supplied map, and each entry becomes a request property set before the
            // connection is made.
            HashMap<String, String>().let { newHeaders ->
                request.getHeaderMap(newHeaders)
                newHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            }
            (connection as? HttpURLConnection)?.let { httpConnection ->
                httpConnection.instanceFollowRedirects = false
                // Redirect following is switched off just above, so a 3xx response and its
                // Location header reach CEF unchanged instead of being followed here; the HTTP
                // method is copied verbatim.
                httpConnection.requestMethod = request.method
                // A null byte array means the request has no body; doOutput must be true before
                // outputStream is fetched, and fetching it opens the connection.
                request.postData.asByteArray()?.let { postBytes ->
                    httpConnection.doOutput = true
                    val outStr = httpConnection.outputStream
                    // An already buffered stream is reused rather than wrapped twice.
                    val bufStr = outStr as? BufferedOutputStream ?: BufferedOutputStream(outStr)
                    // use closes the buffered stream, which flushes the body and closes the
                    // connection's output stream.
                    bufStr.use { bs -> bs.write(postBytes) }
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught here; the message comes from the string table, with the
            // failing URL appended.
            LOG.debug(decodeString(-575135160 - -26597, -575135160 - -32440, 117738513567385L.toInt()) + request.url, e)
            return false
        }
        // Continue tells CEF that the request was accepted and that its response headers can now
        // be requested.
        callback.Continue()
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
        // The null key that HttpURLConnection uses for the status line is skipped, and
        // multi-valued headers are joined with ", ", so two Set-Cookie values become one
        // comma-separated value.
        connection.headerFields.forEach { (name, values) ->
            if (name != null) {
                response.setHeaderByName(name, values.joinToString(), true)
            }
        }

        // Non-HTTP connections, such as file URLs, report 200, while an HTTP connection that fails
        // while reading its status reports -1.
        val responseCode = (connection as? HttpURLConnection)?.let { connection ->
            try {
                connection.responseCode
            } catch (e: IOException) {
                LOG.debug(decodeString(-668981280 - -18064, 668981280 - 11751, 67332871285449L.toInt()), e)
                -1
            }
        } ?: 200

        response.status = responseCode
        // Parameters after the media type are dropped, so "text/html; charset=UTF-8" becomes
        // "text/html"; a missing Content-Type leaves the MIME type null.
        response.mimeType = connection.contentType?.substringBefore(';')
        // contentLength is -1 when the length is unknown, and that value is passed through
        // unchanged.
        responseLength.set(connection.contentLength)
    }

    // Each call copies at most bytesToRead bytes from the connection's input stream into the start
    // of dataOut.
    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val readCount = try {
            connection.getInputStream().read(dataOut, 0, bytesToRead)
        } catch (e: IOException) {
            LOG.debug(
                decodeString(
                    -1388686650 - (-20089).toChar().code,
                    1388686650 + (-18611).toChar().code,
                    44553084478877L.toInt()
                ), e
            )
            -1
        }
        // End of stream (-1), a failed read (mapped to -1) and a read of 0 bytes all return false,
        // which ends the response.
        return if (readCount > 0) {
            bytesRead.set(readCount)
            true
        } else {
            false
        }
    }

    override fun cancel() {
        try {
            // cancel can arrive before processRequest has assigned the connection, so the lateinit
            // check avoids an exception; any failure while closing is ignored.
            if (::connection.isInitialized) {
                connection.getInputStream().close()
            }
        } catch (e: IOException) {
        }
    }

    private companion object {
        /**
         * Packed entries, filled once in init and indexed by the slot that decodeString computes.
         */
        private val encodedStrings: Array<String?>
        /**
         * Cache of decoded entries, each null until first use.
         */
        private val decodedStrings: Array<String?>

        init {
            // The 17 slots are filled by two packed sections in turn: the first call returns how
            // many entries it wrote, and the second call starts at that index.
            val strings = arrayOfNulls<String>(17)
            val count = unpackStrings("", '\u0007'.code, 12, strings, 0)
            unpackStrings("", '\b'.code, 77, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(17)
        }

        // Splits a length-prefixed packed section into entries and unmasks each one.
        private fun unpackStrings(data: String, firstLength: Int, sectionKey: Int, into: Array<String?>, start: Int): Int {
            // count is the next slot to fill; position starts at -1 because each pass first
            // advances past a length character.
            var count = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with sectionKey combined with a mask that repeats
                    // every seven characters.
                    chars[index] = (chars[index].code xor (sectionKey xor sectionMask(index % 7))).toChar()
                    index++
                } while (index < chars.size)
                into[count++] = String(chars).intern()
                // After an entry, the character at position holds the next entry's length;
                // reaching the end of data returns the total slot count.
                position += length
                if (position >= data.length) {
                    return count
                }
                length = data[position].code
            }
        }

        /**
         * Gives the seven-step mask cycle for unpackStrings; callers pass index % 7, so only 0..6
         * occur, and 6 takes the default branch.
         */
        private fun sectionMask(index: Int): Int = when (index) {
            0 -> 98; 1 -> 125; 2 -> 51; 3 -> 104; 4 -> 37; 5 -> 115
            else -> 91
        }

        // Lazily decodes an entry of the string table and caches the result.
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The caller's index and key are combined with a fixed constant and cut to 16 bits to
            // pick the slot.
            val slot = (index xor key xor 0xffff84b2.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first character selects an offset from offsetFor.
                val offset = offsetFor(chars[0].code and 0xff)
                val mixed = seed xor key
                // Even and odd positions get separate keys, taken from the low and second bytes of
                // seed xor key, each minus the offset and wrapped into 0..255; for example, a byte
                // of 10 with an offset of 40 gives 10 - 40 + 256 = 226.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character, its key is rotated right by three within eight
                        // bits and XORed with the decoded character, so each output depends on the
                        // earlier ones of the same parity; for example, key 0x01 rotates to 0x20.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Each slot is decoded once and cached, so later calls return the stored string.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }

        /**
         * Maps a byte value to an offset; any value not listed gets the default branch.
         */
        private fun offsetFor(value: Int): Int = when (value) {
            0 -> 55; 1 -> 47; 2 -> 152; 3 -> 243; 4 -> 121; 5 -> 72; 6 -> 160; 7 -> 68; 8 -> 233; 9 -> 107
            10 -> 173; 11 -> 205; 12 -> 226; 13 -> 120; 14 -> 129; 15 -> 240; 16 -> 204; 17 -> 133; 18 -> 61; 19 -> 39
            20 -> 161; 21 -> 37; 22 -> 50; 23 -> 164; 24 -> 43; 25 -> 87; 26 -> 148; 27 -> 59; 28 -> 45; 29 -> 25
            30 -> 95; 31 -> 176; 32 -> 206; 33 -> 251; 34 -> 245; 35 -> 49; 36 -> 208; 37 -> 54; 38 -> 141; 39 -> 190
            40 -> 213; 41 -> 108; 42 -> 177; 43 -> 30; 44 -> 182; 45 -> 116; 46 -> 19; 47 -> 198; 48 -> 88; 49 -> 92
            50 -> 225; 51 -> 188; 52 -> 117; 53 -> 48; 54 -> 21; 55 -> 246; 56 -> 53; 57 -> 171; 58 -> 105; 59 -> 26
            60 -> 201; 61 -> 131; 62 -> 155; 63 -> 73; 64 -> 126; 65 -> 103; 66 -> 136; 67 -> 123; 68 -> 69; 69 -> 214
            70 -> 34; 71 -> 91; 72 -> 212; 73 -> 132; 74 -> 186; 75 -> 165; 76 -> 253; 77 -> 99; 78 -> 207; 79 -> 140
            80 -> 3; 81 -> 13; 82 -> 85; 83 -> 128; 84 -> 172; 85 -> 255; 86 -> 102; 87 -> 124; 88 -> 83; 89 -> 222
            90 -> 113; 91 -> 32; 92 -> 231; 93 -> 185; 94 -> 27; 95 -> 241; 96 -> 159; 97 -> 9; 98 -> 162; 99 -> 247
            100 -> 150; 101 -> 112; 102 -> 94; 103 -> 65; 104 -> 79; 105 -> 15; 106 -> 127; 107 -> 96; 108 -> 138; 109 -> 157
            110 -> 252; 111 -> 216; 112 -> 106; 113 -> 167; 114 -> 220; 115 -> 254; 116 -> 46; 117 -> 184; 118 -> 242; 119 -> 193
            120 -> 200; 121 -> 229; 122 -> 154; 123 -> 249; 124 -> 60; 125 -> 166; 126 -> 163; 127 -> 111; 128 -> 31; 129 -> 1
            130 -> 17; 131 -> 67; 132 -> 33; 133 -> 42; 134 -> 7; 135 -> 8; 136 -> 90; 137 -> 230; 138 -> 179; 139 -> 191
            140 -> 151; 141 -> 203; 142 -> 195; 143 -> 71; 144 -> 115; 145 -> 63; 146 -> 52; 147 -> 35; 148 -> 211; 149 -> 239
            150 -> 122; 151 -> 125; 152 -> 192; 153 -> 93; 154 -> 137; 155 -> 238; 156 -> 197; 157 -> 215; 158 -> 29; 159 -> 202
            160 -> 62; 161 -> 181; 162 -> 76; 163 -> 134; 164 -> 12; 165 -> 57; 166 -> 118; 167 -> 189; 168 -> 104; 169 -> 196
            170 -> 250; 171 -> 84; 172 -> 248; 173 -> 78; 174 -> 142; 175 -> 2; 176 -> 81; 177 -> 56; 178 -> 139; 179 -> 237
            180 -> 224; 181 -> 145; 182 -> 223; 183 -> 135; 184 -> 217; 185 -> 175; 186 -> 219; 187 -> 22; 188 -> 5; 189 -> 210
            190 -> 10; 191 -> 58; 192 -> 24; 193 -> 82; 194 -> 66; 195 -> 70; 196 -> 80; 197 -> 194; 198 -> 169; 199 -> 144
            200 -> 153; 201 -> 199; 202 -> 180; 203 -> 232; 204 -> 38; 205 -> 168; 206 -> 228; 207 -> 23; 208 -> 178; 209 -> 209
            210 -> 41; 211 -> 114; 212 -> 146; 213 -> 183; 214 -> 44; 215 -> 86; 216 -> 235; 217 -> 89; 218 -> 227; 219 -> 18
            220 -> 143; 221 -> 130; 222 -> 170; 223 -> 0; 224 -> 4; 225 -> 101; 226 -> 36; 227 -> 110; 228 -> 6; 229 -> 51
            230 -> 156; 231 -> 74; 232 -> 236; 233 -> 11; 234 -> 218; 235 -> 40; 236 -> 174; 237 -> 97; 238 -> 64; 239 -> 16
            240 -> 98; 241 -> 20; 242 -> 119; 243 -> 109; 244 -> 147; 245 -> 187; 246 -> 14; 247 -> 77; 248 -> 234; 249 -> 244
            250 -> 158; 251 -> 100; 252 -> 221; 253 -> 28; 254 -> 149
            else -> 75
        }
    }
}
