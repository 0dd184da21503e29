/*
 * Attaches causality metadata to outgoing RPC calls and, for incoming results, waits for the clock
 * they carry before the call returns. interceptCallRequest adds a compressed client clock when
 * FrontendRemoteApiProviderService.active is set, then tries to add patch-engine sync data taken
 * from the frontend session's request executor. The shared flag
 * FrontendRemoteApiProviderService.available links the two directions: when it is true,
 * patch-engine data is not added and result clocks are not awaited. Meta keys and log text come
 * from a string table that is filled once in init and decoded lazily by decryptString.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.ide.context.ApplicationContext
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext

import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage.CallRequest
import fleet.rpc.core.RpcMessage.CallResult
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import kotlin.coroutines.coroutineContext

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Filled once in init; decryptString reads an entry by index here and caches the decoded text at
   * the same index in decryptedStrings.
   */
  private val encryptedStrings: Array<String?>
  private val decryptedStrings: Array<String?>

  init {
    // the encoded string table is stored as two length-prefixed blocks
    val strings = arrayOfNulls<String>(10)
    var count = 0
    // readStringBlock returns the next free slot, so the second block's entries are stored after
    // the first block's.
    count = readStringBlock("", '/'.code, 80, strings, count)
    readStringBlock("", '\''.code, 2, strings, count)
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(10)
  }

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)
  /**
   * Nullable serializers let a JSON null decode to null, which makes interceptCallResult return
   * without waiting.
   */
  private val clockSerializer: KSerializer<CompressedVectorClock?> = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = PatchEngineSynchronizationData.serializer().nullable

  /**
   * withPatchEngine runs before the available flag is updated below, so within one call it sees
   * the value that an earlier call left.
   */
  override suspend fun interceptCallRequest(request: CallRequest): CallRequest {
    var request = request
    val active = FrontendRemoteApiProviderService.active
    if (active) {
      request = request.withClock()
    }
    request = request.withPatchEngine()
    if (ApplicationContext.application != null) {
      return request
    }
    // Runs only when no ApplicationContext application is set; after active calls, available
    // becomes false, so later results have their clocks awaited and later requests may carry
    // patch-engine data.
    FrontendRemoteApiProviderService.available = !active
    return request
  }

  /**
   * Leaves the request unchanged if the coroutine opted out of causality, no DbContext is bound,
   * or the db has no client clock; otherwise it adds the compressed clock as JSON.
   */
  private suspend fun CallRequest.withClock(): CallRequest {
    // Only the low 32 bits survive key.toInt() when it is passed to decryptString.
    val key = 61561456976831L
    // requests made without causality tracking are sent as they are
    if (coroutineContext[WithoutCausalityContextElement] != null) return this
    // Guards the db() call on the next line.
    if (!DbContext.isBound()) return this
    val clock = db().clientClock ?: return this
    val json = Json.encodeToJsonElement(clockSerializer, clock.compressed())
    // Map.plus builds a new map, and an existing entry with the same key is replaced.
    return copy(meta = meta + (decryptString(-1690722330, 1690698601, key.toInt()) to json))
  }

  /**
   * Adds the executor's last queued request id so the receiver can sync with it, unless available
   * is set, there is no live frontend session, or the id is -1.
   */
  private fun CallRequest.withPatchEngine(): CallRequest {
    val key = 97704335414236L
    if (FrontendRemoteApiProviderService.available) return this
    val frontendSession = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return this
    if (frontendSession.isDisposed) return this
    val frontendRequestExecutor = FrontendAsyncRequestExecutor.getInstance(frontendSession)
    val lastQueuedRequest = frontendRequestExecutor.lastQueuedRequest
    // -1 is treated as having no queued request, so nothing is attached.
    if(lastQueuedRequest == -1L) return this
    val data = PatchEngineSynchronizationData(lastQueuedRequest)
    val patchEngineSynchronizationData = Json.encodeToJsonElement(patchEngineSerializer, data)
    return copy(meta = meta + (decryptString(1875603335, 1875602468, key.toInt()) to patchEngineSynchronizationData))
  }

  /**
   * Suspends until the clock that came back in the result meta has been awaited; a missing key or
   * a null clock returns at once.
   */
  override suspend fun interceptCallResult(displayName: String, result: CallResult) {
    val key = 74537389361978L
    val wasRemoteApiAvailable = FrontendRemoteApiProviderService.available
    if (wasRemoteApiAvailable) return

    try {
      val encodedClock = result.meta[decryptString(1768060774, -1768051501, key.toInt())] ?: return
      val clock = Json.decodeFromJsonElement(clockSerializer, encodedClock) ?: return

      if (log.isTraceEnabled) {
        log.trace(decryptString(1768060775, -1768042186, key.toInt()) + coroutineContext[Transactor] +
                  decryptString(1768060772, 1768053879, key.toInt()) + clock)
      }
      clock.await()
    }
    catch (e: TimedOutWaitingForClockException) {
      if (!wasRemoteApiAvailable && log.isWarnEnabled) {
        log.warn(e, displayName + decryptString(1768060773, 1768051626, key.toInt()))
      }
      throw RpcCausalityTimeout(decryptString(1768060778, -1768059145, key.toInt()), e)
    }
  }

  // splits a block into segments, each followed by the length of the next one, and unmasks every segment
  private fun readStringBlock(block: String, firstLength: Int, mask: Int, out: Array<String?>, start: Int): Int {
    // Format: segment, then one char giving the next segment's length, then that segment, and so
    // on; firstLength gives the first segment's length.
    var count = start
    var length = firstLength
    var index = -1
    while (true) {
      // Skips the length char; on the first pass this moves index from -1 to 0.
      index++
      val chars = block.substring(index, index + length).toCharArray()
      var position = 0
      do {
        // Each char is XORed with mask and with a key that repeats every 7 positions, so positions
        // 2 and 9 share the same key.
        chars[position] = (chars[position].code xor (mask xor segmentKey(position % 7))).toChar()
        position++
      }
      while (position < chars.size)
      out[count++] = String(chars).intern()
      index += length
      // Stops when no length char follows the last segment and returns the next free slot in out.
      if (index >= block.length) return count
      length = block[index].code
    }
  }

  private fun segmentKey(position: Int): Int = when (position) {
    0 -> 8; 1 -> 25; 2 -> 126; 3 -> 23; 4 -> 34; 5 -> 3
    else -> 121
  }

  // decodes an entry of the string table once and caches the result
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of the mixed id form the table index.
    val index = (id xor key xor 0xfffffc58.toInt()) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first encoded char, passed through substitution, gives an offset taken
      // from both starting keys.
      val offset = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // Two 8-bit keys: the low byte of seed xor key for even positions and the next byte for odd
      // positions, each wrapped back into 0..255; for example, byte 10 with offset 20 gives -10,
      // then 246.
      var even = (mixed and 0xff) - offset
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // Rotates the key right by 3 within 8 bits (1 becomes 32) and mixes in the decoded char,
          // so each char depends on the ones before it at the same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Later calls with the same index return this cached string without decoding again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }

  /**
   * The caller masks its input to 0..255, so the else branch is reached only for 255.
   */
  private fun substitution(value: Int): Int = when (value) {
    0 -> 153; 1 -> 180; 2 -> 254; 3 -> 56; 4 -> 243; 5 -> 41; 6 -> 147; 7 -> 81
    8 -> 75; 9 -> 107; 10 -> 246; 11 -> 109; 12 -> 37; 13 -> 173; 14 -> 122; 15 -> 62
    16 -> 216; 17 -> 130; 18 -> 251; 19 -> 245; 20 -> 101; 21 -> 0; 22 -> 31; 23 -> 195
    24 -> 71; 25 -> 58; 26 -> 172; 27 -> 10; 28 -> 200; 29 -> 211; 30 -> 175; 31 -> 54
    32 -> 136; 33 -> 6; 34 -> 198; 35 -> 235; 36 -> 43; 37 -> 129; 38 -> 94; 39 -> 238
    40 -> 24; 41 -> 18; 42 -> 124; 43 -> 1; 44 -> 69; 45 -> 250; 46 -> 32; 47 -> 110
    48 -> 79; 49 -> 137; 50 -> 229; 51 -> 201; 52 -> 127; 53 -> 96; 54 -> 215; 55 -> 145
    56 -> 114; 57 -> 167; 58 -> 26; 59 -> 170; 60 -> 68; 61 -> 98; 62 -> 82; 63 -> 166
    64 -> 249; 65 -> 57; 66 -> 240; 67 -> 91; 68 -> 106; 69 -> 102; 70 -> 73; 71 -> 144
    72 -> 141; 73 -> 159; 74 -> 90; 75 -> 222; 76 -> 192; 77 -> 181; 78 -> 12; 79 -> 60
    80 -> 236; 81 -> 116; 82 -> 142; 83 -> 40; 84 -> 16; 85 -> 183; 86 -> 92; 87 -> 196
    88 -> 185; 89 -> 30; 90 -> 248; 91 -> 220; 92 -> 154; 93 -> 247; 94 -> 193; 95 -> 29
    96 -> 19; 97 -> 17; 98 -> 232; 99 -> 104; 100 -> 151; 101 -> 95; 102 -> 125; 103 -> 161
    104 -> 252; 105 -> 51; 106 -> 23; 107 -> 111; 108 -> 186; 109 -> 64; 110 -> 3; 111 -> 148
    112 -> 44; 113 -> 8; 114 -> 132; 115 -> 93; 116 -> 221; 117 -> 213; 118 -> 178; 119 -> 131
    120 -> 205; 121 -> 156; 122 -> 27; 123 -> 53; 124 -> 14; 125 -> 112; 126 -> 11; 127 -> 42
    128 -> 103; 129 -> 160; 130 -> 50; 131 -> 214; 132 -> 117; 133 -> 194; 134 -> 126; 135 -> 13
    136 -> 174; 137 -> 86; 138 -> 55; 139 -> 149; 140 -> 157; 141 -> 168; 142 -> 74; 143 -> 242
    144 -> 48; 145 -> 143; 146 -> 9; 147 -> 2; 148 -> 70; 149 -> 97; 150 -> 99; 151 -> 253
    152 -> 65; 153 -> 182; 154 -> 119; 155 -> 158; 156 -> 78; 157 -> 5; 158 -> 67; 159 -> 169
    160 -> 233; 161 -> 113; 162 -> 63; 163 -> 66; 164 -> 134; 165 -> 190; 166 -> 22; 167 -> 115
    168 -> 255; 169 -> 219; 170 -> 121; 171 -> 191; 172 -> 4; 173 -> 21; 174 -> 218; 175 -> 138
    176 -> 38; 177 -> 80; 178 -> 228; 179 -> 179; 180 -> 225; 181 -> 241; 182 -> 217; 183 -> 39
    184 -> 152; 185 -> 135; 186 -> 224; 187 -> 231; 188 -> 203; 189 -> 189; 190 -> 209; 191 -> 105
    192 -> 206; 193 -> 77; 194 -> 89; 195 -> 197; 196 -> 52; 197 -> 84; 198 -> 133; 199 -> 202
    200 -> 212; 201 -> 244; 202 -> 15; 203 -> 47; 204 -> 20; 205 -> 85; 206 -> 163; 207 -> 108
    208 -> 187; 209 -> 171; 210 -> 165; 211 -> 128; 212 -> 36; 213 -> 120; 214 -> 227; 215 -> 76
    216 -> 49; 217 -> 7; 218 -> 46; 219 -> 88; 220 -> 25; 221 -> 87; 222 -> 210; 223 -> 237
    224 -> 164; 225 -> 207; 226 -> 139; 227 -> 59; 228 -> 83; 229 -> 177; 230 -> 230; 231 -> 100
    232 -> 34; 233 -> 226; 234 -> 208; 235 -> 188; 236 -> 234; 237 -> 204; 238 -> 155; 239 -> 223
    240 -> 140; 241 -> 150; 242 -> 28; 243 -> 72; 244 -> 61; 245 -> 118; 246 -> 199; 247 -> 176
    248 -> 184; 249 -> 239; 250 -> 33; 251 -> 35; 252 -> 146; 253 -> 45; 254 -> 123
    else -> 162
  }
}
