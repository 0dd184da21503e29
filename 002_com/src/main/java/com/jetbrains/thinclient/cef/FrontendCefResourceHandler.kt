/*
 * Serves one browser resource request by forwarding it over the rd model and streaming the remote
 * response back to CEF. processRequest starts the resourceRequest task and, on success, stores the
 * response model and calls Continue; only then does CEF call getResponseHeaders and readResponse,
 * which both rely on that stored model. readResponse drains a fixed-size ByteBuffer and refills it
 * through nextDataChunk, treating a chunk that does not fill the buffer as the last. cancel
 * terminates the shared lifetime that every task subscription is bound to. Log text and the
 * registry key come from a string table in the companion, decoded on first use and cached.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

private val LOG = logger<FrontendCefResourceHandler>()

internal class FrontendCefResourceHandler(
   private val browserId: Int,
   private val model: RdCefBrowser,
   private val frame: RdCefFrame?,
   private val requestId: Long,
   private val callbackScheduler: IScheduler
) : CefResourceHandler {
   // Owns every task subscription started by this handler, so terminating it in cancel stops all
   // pending result handlers at once.
   private val lifetime = LifetimeDefinition()
   // Set only by a successful resourceRequest result, so getResponseHeaders and readResponse must
   // not run before processRequest's callback has continued.
   private lateinit var responseModel: RdCefResponse
   // The registry value is in kilobytes, clamped to 1..1024 with a default of 16, so the default
   // buffer holds 16 * 1024 = 16384 bytes.
   private val packetSize = Registry.intValue(decodeString(-2101155387, 2101158069, 2072275389092L.toInt()), 16, 1, 1024) * 1024
   // Flipping a fresh buffer sets its limit to 0, so remaining() starts at 0 and the first
   // readResponse goes straight to fetching a chunk.
   private val buffer = ByteBuffer.allocate(this.packetSize).flip()
   // Set once a fetched chunk leaves room in the buffer; after that, an empty buffer ends the
   // response instead of fetching again.
   private var eof = false

   override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
      log { decodeString(850484453, 850480597, 51916714196886L.toInt()) + request }
      val cefRequest = request.toModel()
      val requestModel = RdCefResourceRequest(cefRequest, this.frame)
      // The result property stays null until the task finishes, so adviseNotNull fires once with
      // the outcome, on callbackScheduler.
      this.model.resourceRequest
         .start(this.lifetime, requestModel, this.callbackScheduler).result
         .adviseNotNull(
            this.lifetime,
            { result ->
               when (result) {
                  is RdTaskResult.Success -> {
                     this.responseModel = result.value
                     log { decodeString(751359364, 751355411, 134234156513013L.toInt()) + this.responseModel.printToString() }
                     // A negative status from the remote side is treated as a failed request and
                     // cancels it instead of continuing to headers.
                     if (this.responseModel.status < 0) {
                        callback.cancel()
                     } else {
                        callback.Continue()
                     }
                  }

                  is RdTaskResult.Cancelled -> {
                     log { decodeString(-571607281, 571612161, 108547280082047L.toInt()) }
                     callback.cancel()
                  }

                  is RdTaskResult.Fault -> {
                     log { decodeString(1875712377, 1875736827, 122950153075214L.toInt()) }
                     callback.cancel()
                  }
               }
            }
         )
      // Returning true tells CEF the request is handled asynchronously and to wait for Continue or
      // cancel on the callback.
      return true
   }

   override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
      log { decodeString(1925395635, -1925408688, 9451297626053L.toInt()) }
      response.setError(CefLoadHandler.ErrorCode.findByCode(this.responseModel.errorCode))
      response.setStatus(this.responseModel.status)
      response.setStatusText(this.responseModel.statusText)
      response.setMimeType(this.responseModel.mimeType)

      val headers = this.responseModel.headers
      // Headers are flattened into a map, so when a name repeats only the last value is kept.
      val headersMap = mutableMapOf<String, String>()
      for (header in headers) {
         headersMap[header.name] = header.value
      }
      response.setHeaderMap(headersMap)
      responseLengthRef.set(this.responseModel.length)
      redirectUrlRef.set(this.responseModel.redirectUrl)
   }

   override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
      val remaining = buffer.remaining()
      if (remaining > 0) {
         // With 16384 bytes buffered and bytesToRead 4096, 4096 bytes are copied and 12288 stay
         // for the next calls.
         val copied = bytesToRead.coerceAtMost(remaining)
         // The bulk get advances the buffer position, which is what lowers remaining() for the
         // next call.
         buffer[dataOut, 0, copied]
         bytesRead.set(copied)
         log {
            decodeString(195135866, -195135826, 94738193476111L.toInt()) + copied +
               decodeString(195135867, 195153775, 94738193476111L.toInt())
         }
         return true
      } else {
         // Zero bytes with a true return makes CEF wait for the callback and then call
         // readResponse again with the refilled buffer.
         bytesRead.set(0)

         if (eof) {
            log { decodeString(-1441636012, 1441655615, 100967532823087L.toInt()) }
            // Returning false signals CEF that the response body is complete.
            return false
         }

         // Resets position to 0 and limit to capacity so the incoming chunk is written from the
         // start.
         buffer.clear()

         log { decodeString(1524443189, 1524465499, 70238370712399L.toInt()) }
         // Asks for at most the buffer's capacity; a chunk longer than that would make put throw,
         // so the remote side must respect this size.
         this.responseModel.nextDataChunk.start(this.lifetime, buffer.capacity(), this.callbackScheduler).result.adviseNotNull(
            this.lifetime
         ) { result ->
            when (result) {
               is RdTaskResult.Success -> {
                  val bytes = result.value
                  buffer.put(bytes)
                  // a chunk that does not fill the buffer is the last one
                  eof = buffer.hasRemaining()

                  // Switches back to reading with the limit at the chunk size; for a 5000-byte
                  // chunk in a 16384-byte buffer, eof is true and the next reads drain those 5000
                  // bytes before returning false.
                  buffer.flip()

                  log { decodeString(-1421762866, 1421742966, 2294934306230L.toInt()) + eof }
                  callback.Continue()
               }
               is RdTaskResult.Cancelled -> {
                  log { decodeString(1470090138, -1470071077, 73343686420709L.toInt()) }
                  callback.cancel()
               }
               is RdTaskResult.Fault -> {
                  log { decodeString(112542219, 112544229, 119515942396277L.toInt()) }
                  callback.cancel()
               }
            }
         }
         return true
      }
   }

   override fun cancel() {
      log { decodeString(1763875491, -1763895293, 81117283449310L.toInt()) }
      // Ending the lifetime drops the pending task subscriptions, so no Continue or cancel is sent
      // on CEF's callback afterwards.
      lifetime.terminate()
   }

   private fun log(messageProvider: () -> String) {
      // The message lambda only runs when debug logging is on, so string building and decoding are
      // skipped otherwise.
      if (LOG.isDebugEnabled) {
         LOG.debug(
            decodeString(-351910723, -351918797, 113804100347859L.toInt()) + browserId +
               decodeString(-351910722, -351905287, 113804100347859L.toInt()) + requestId +
               decodeString(-351910721, -351913287, 113804100347859L.toInt()) + messageProvider()
         )
      }
   }

    companion object {
        /**
         * Used to wrap the derived keys back into the 0..255 range of TABLE indices.
         */
        private const val TABLE_SIZE: Int = 256

        // seed table of the string decoder, indexed by the first char of an encoded string
        private val TABLE: IntArray = intArrayOf(
            0x99, 0x2e, 0x89, 0x93, 0x9a, 0x90, 0xd4, 0xd6, 0xb4, 0x27, 0xff, 0x21, 0x25, 0x4c, 0x60, 0x74, 0xcb, 0x7a,
            0x04, 0xbe, 0x70, 0x51, 0x59, 0xe5, 0xdc, 0x24, 0xc2, 0x7d, 0x20, 0x14, 0xf1, 0xf5, 0x69, 0x0c, 0xa0, 0x5f,
            0x22, 0x2b, 0x63, 0x66, 0x4b, 0xaf, 0xb3, 0xb5, 0x8e, 0xed, 0x7f, 0xa7, 0x67, 0x4f, 0xb9, 0xde, 0x82, 0xa2,
            0x77, 0x32, 0xd3, 0x3f, 0x84, 0x39, 0x3b, 0xc0, 0x36, 0x68, 0x9d, 0x9f, 0x53, 0x6c, 0xbc, 0x65, 0xda, 0xd8,
            0x7e, 0xf0, 0xf8, 0x41, 0x5b, 0x8f, 0x52, 0xbf, 0x94, 0xe4, 0xe9, 0x11, 0x0e, 0x85, 0xb6, 0x62, 0x6f, 0x2d,
            0xc7, 0xe8, 0x4d, 0xae, 0xb2, 0xca, 0x48, 0xfc, 0x79, 0xce, 0xd0, 0x50, 0xf4, 0xc6, 0x23, 0x7b, 0x31, 0x7c,
            0x1c, 0x76, 0xdd, 0x64, 0x61, 0x28, 0xb0, 0x16, 0x80, 0xe2, 0x8a, 0x1d, 0x78, 0x96, 0xb1, 0xb7, 0xcf, 0x4a,
            0x08, 0x6a, 0xac, 0x97, 0x8b, 0xdf, 0xd1, 0xd9, 0xf7, 0x1f, 0x8d, 0xfa, 0xba, 0x37, 0x3e, 0x43, 0x18, 0x6e,
            0x13, 0x5e, 0x87, 0xec, 0x1a, 0xfb, 0x5d, 0xd2, 0x0d, 0x0a, 0x6d, 0xc1, 0x73, 0xea, 0x10, 0x56, 0x72, 0xc4,
            0x71, 0x34, 0xe1, 0x81, 0x83, 0xa1, 0xcc, 0xf3, 0x40, 0xd7, 0xfe, 0xa9, 0xee, 0x2c, 0x1b, 0x5a, 0xef, 0x19,
            0xf9, 0xc9, 0xc3, 0x3c, 0x44, 0x26, 0xe7, 0x55, 0x57, 0x02, 0x07, 0xe6, 0x15, 0x12, 0x47, 0x2a, 0x98, 0x05,
            0x9c, 0x38, 0x35, 0xa6, 0xe3, 0x8c, 0xad, 0x49, 0x17, 0x0b, 0xa8, 0xf2, 0x75, 0xa3, 0xbb, 0xcd, 0x86, 0x1e,
            0xbd, 0x33, 0xab, 0xfd, 0x29, 0xc5, 0x3d, 0x06, 0x91, 0x6b, 0x3a, 0x2f, 0x54, 0x9e, 0x9b, 0x00, 0x42, 0xb8,
            0x58, 0xa4, 0xe0, 0xa5, 0xaa, 0x95, 0xd5, 0x01, 0x03, 0xdb, 0xf6, 0x09, 0x92, 0x30, 0x5c, 0x0f, 0xeb, 0x88,
            0x4e, 0xc8, 0x46, 0x45
        )

        /**
         * Capacity of both string arrays; every index computed in decodeString must fall below it.
         */
        private const val MAX_DECODED_TABLE_SIZE: Int = 31

        // per-position xor mask used when unpacking the packed string blobs
        private val UNPACK_MASK: IntArray = intArrayOf(89, 70, 73, 113, 80, 85, 62)

        /**
         * Filled once when the companion is initialised, before any decodeString call.
         */
        private val encodedStrings: Array<String?> = unpackEncodedStrings()
        /**
         * Cache of decoded strings; an entry stays null until its first decodeString call.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(MAX_DECODED_TABLE_SIZE)

        /**
         * The second blob's chunks are stored starting at the index returned for the first blob,
         * so the two blobs fill one contiguous table.
         */
        private fun unpackEncodedStrings(): Array<String?> {
            val strings: Array<String?> = arrayOfNulls(MAX_DECODED_TABLE_SIZE)
            val count = unpackBlob("", 5, 18, strings, 0)
            unpackBlob("", 19, 21, strings, count)
            return strings
        }

        // splits a blob into chunks, each one after the first preceded by a char holding its length
        private fun unpackBlob(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    // Each char is xored with the blob key and a mask picked by position modulo
                    // the seven mask entries.
                    chars[j] = (chars[j].code xor (key xor UNPACK_MASK[j % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                offset += length
                // Stops once the offset reaches the blob end; otherwise the char at the offset
                // gives the next chunk's length and is then skipped.
                if (offset >= blob.length) {
                    break
                }
                length = blob[offset].code
                offset++
            }
            return count
        }

        private fun decodeString(lockKey: Int, shift2: Int, shift1: Int): String {
            // Only the low 16 bits of the combined value are used as the slot shared by
            // encodedStrings and decodedStrings.
            val encodedIndex: Int = ((lockKey xor shift1) xor 0xffffe363.toInt()) and 0xffff
            if (decodedStrings[encodedIndex] == null) {
                val abc = (encodedStrings[encodedIndex]!!).toCharArray()
                // The low byte of the first encoded char selects the seed that both running keys
                // are offset by.
                val keyPos = abc[0].code and 0xff
                val seedKey = TABLE[keyPos]

                val key1 = (shift2 xor shift1)
                // For example a low byte of 10 with a seed of 30 gives -20, which wraps to 236.
                var key2 = (key1 and 0xff) - seedKey
                if (key2 < 0) {
                    key2 = key2 + TABLE_SIZE
                }

                // The second key comes from bits 8..15 of the same combined value, wrapped the
                // same way.
                var key3 = ((key1 and 0xffff) ushr 8) - seedKey
                if (key3 < 0) {
                    key3 = key3 + TABLE_SIZE
                }

                for (i in abc.indices) {
                    // Even positions use one running key and odd positions the other; after each
                    // char its key is rotated, xored with the just-decoded char and kept to 8
                    // bits, so each char depends on the earlier chars of its parity.
                    if (i % 2 == 0) {
                        abc[i] = (abc[i].code xor key2).toChar()

                        key2 = (key2 shl 5 or (key2 ushr 3)) xor abc[i].code and 0xff
                    } else {
                        abc[i] = (abc[i].code xor key3).toChar()

                        key3 = (key3 shl 5 or (key3 ushr 3)) xor abc[i].code and 0xff
                    }
                }

                // Caching the interned result means each slot is decoded once and later calls
                // return the same instance.
                decodedStrings[encodedIndex] = abc.concatToString().intern()
            }
            return decodedStrings[encodedIndex]!!
        }
    }
}
