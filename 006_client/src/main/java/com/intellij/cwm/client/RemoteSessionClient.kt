/*
 * Sends session lifecycle calls to a remote server over HTTP: connect, disconnect, reconnect,
 * action and query requests, and one-time token exchange. Each call builds a request object
 * against the URI from getUri and passes its target, path, method, body, headers and options to
 * the inherited execute, together with a JSON decoder from SerializationSupport. It then returns
 * the first element of the result pair, or discards it. Connect and disconnect try the
 * session-based request first and fall back to a legacy request on IOException. Most calls turn an
 * HTTP 404 into SessionNotFoundException, depending on isLegacy or isReconnecting. Messages for
 * checks and log lines come from a string table built once in the companion object and decoded on
 * first use.
 */
package com.intellij.cwm.client

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ActionReply
import com.jetbrains.codeWithMe.model.ActionRequest
import com.jetbrains.codeWithMe.model.ConnectData
import com.jetbrains.codeWithMe.model.ConnectionTransport
import com.jetbrains.codeWithMe.model.DisconnectData
import com.jetbrains.codeWithMe.model.LegacyConnectData
import com.jetbrains.codeWithMe.model.LegacyDisconnectData
import com.jetbrains.codeWithMe.model.QueryReply
import com.jetbrains.codeWithMe.model.QueryRequest
import com.jetbrains.codeWithMe.model.SerializationSupport
import com.jetbrains.codeWithMe.model.SessionIdentity
import com.jetbrains.codeWithMe.model.ShareContextMoniker
import com.jetbrains.codeWithMe.model.TokenExchangeResult
import com.intellij.cwm.remote.client.requests.ApiRequest
import com.intellij.cwm.remote.client.requests.ConnectRequest
import com.intellij.cwm.remote.client.requests.DisconnectRequest
import com.intellij.cwm.remote.client.requests.LegacyConnectRequest
import com.intellij.cwm.remote.client.requests.LegacyDisconnectRequest
import com.intellij.cwm.remote.client.requests.ReconnectRequest
import com.intellij.cwm.remote.client.requests.SendActionRequest
import com.intellij.cwm.remote.client.requests.SendQueryRequest
import com.intellij.cwm.remote.client.requests.TokenExchangeRequest
import kotlinx.serialization.decodeFromString

import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

/**
 * settings serves as the HTTP configuration for the base class; when it also implements
 * SessionContext or ShareContext, it supplies the session identity and unlocks the calls that need
 * it.
 */
class RemoteSessionClient(private val settings: ClientConfig) : AbstractHttpClient(settings), SessionClientApi {
  /**
   * A new URI is built from serverUrl on every call, so a malformed URL fails each request with
   * URISyntaxException rather than at construction.
   */
  @Throws(URISyntaxException::class)
  override fun getUri(): URI = URI(settings.serverUrl())

  override fun connect(
    transport: ConnectionTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // The flag is read once, so the 404 handling below uses the same value that chose the request
    // shape, even if the base class changes it meanwhile.
    val isLegacy = isLegacy

    // This check sits outside the try, so its IllegalArgumentException reaches the caller
    // directly, with no fallback and no warn log; the message lambda, and so decodeString, runs
    // only when the check fails.
    require(isLegacy || settings is SessionContext) { decodeString(-1849203762, -1849228889, 49493353915479L.toInt()) }

    try {
      // When the check above passed only because the server is legacy, this throws IOException to
      // route control into the legacy branch below.
      val sessionContext = settings as? SessionContext ?: throw IOException("legacy server without a session context")

      // The client moniker is sent only to non-legacy servers; the user subject is wrapped
      // whenever it is non-null.
      val moniker = if (isLegacy || connectedClientMoniker == null) null else ShareContextMoniker(connectedClientMoniker)
      val subject = if (connectedUserSubject == null) null else ShareContextMoniker(connectedUserSubject)

      val data = ConnectData(sessionContext.sessionId(), sessionContext.sessionKey(), transport, connectionClientId, moniker, subject)
      val details = ConnectRequest(this.getUri(), data)
      try {
        val json = SerializationSupport.json()
        // The decoded SessionResponse is discarded; success or a thrown exception is the only
        // outcome that matters.
        this.execute<SessionResponse>(
          details.target().toUrlString(),
          details.path(),
          details.method(),
          details.body(),
          details.headers(),
          { body: String -> json.decodeFromString<SessionResponse>(body) },
          SessionResponse::class,
          details.options()
        ).first
      }
      catch (e: ErrorHttpResponseException) {
        // Only non-legacy servers map 404 to SessionNotFoundException; every other HTTP error is
        // rethrown as is.
        if (!isLegacy && e.responseCode == 404) {
          throw SessionNotFoundException(e.presentableMessage, e)
        }
        else {
          throw e
        }
      }
    }
    catch (e: IOException) {
      // The legacy request carries only the transport and client id; the session id, key, moniker
      // and subject are dropped.
      LOG.info(decodeString(-1849203767, 1849197408, 49493353915479L.toInt()), e)
      val connectDetails = LegacyConnectRequest(this.getUri(), LegacyConnectData(transport, connectionClientId))
      val json = SerializationSupport.json()
      this.execute<SessionResponse>(
        connectDetails.target().toUrlString(),
        connectDetails.path(),
        connectDetails.method(),
        connectDetails.body(),
        connectDetails.headers(),
        { body: String -> json.decodeFromString<SessionResponse>(body) },
        SessionResponse::class,
        connectDetails.options()
      )
    }
    catch (t: Throwable) {
      // This catch covers only exceptions from the main try; a failure inside the IOException
      // branch above is not caught here and propagates without this warn log.
      LOG.warn(decodeString(-1849203768, 1849212293, 49493353915479L.toInt()), t)
      throw t
    }
  }

  override fun disconnect(
    transport: ConnectionTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    // Follows the same pattern as connect: a session-based disconnect, a 404 mapping for
    // non-legacy servers, and a legacy fallback on IOException.
    val isLegacy = isLegacy

    require(isLegacy || settings is SessionContext) { decodeString(1582972304, 1582974036, 10494188075523L.toInt()) }

    try {
      val sessionContext = settings as? SessionContext ?: throw IOException("legacy server without a session context")

      // As in connect, the client moniker is omitted for legacy servers while the subject is kept.
      val moniker = if (isLegacy || disconnectedClientMoniker == null) null else ShareContextMoniker(disconnectedClientMoniker)
      val subject = if (disconnectedUserSubject == null) null else ShareContextMoniker(disconnectedUserSubject)

      val data = DisconnectData(
        sessionContext.sessionId(),
        sessionContext.sessionKey(),
        transport,
        connectionTimeMs,
        disconnectReason,
        connectionClientId,
        moniker,
        subject
      )
      val details = DisconnectRequest(this.getUri(), data)
      try {
        val json = SerializationSupport.json()
        this.execute<SessionResponse>(
          details.target().toUrlString(),
          details.path(),
          details.method(),
          details.body(),
          details.headers(),
          { body: String -> json.decodeFromString<SessionResponse>(body) },
          SessionResponse::class,
          details.options()
        ).first
      }
      catch (e: ErrorHttpResponseException) {
        if (!isLegacy && e.responseCode == 404) {
          throw SessionNotFoundException(e.presentableMessage, e)
        }
        else {
          throw e
        }
      }
    }

    catch (e: IOException) {
      // The legacy payload keeps the timing, reason and client id but none of the session fields.
      LOG.info(decodeString(1582972307, 1582965811, 10494188075523L.toInt()), e)
      val disconnectDetails = LegacyDisconnectRequest(
        this.getUri(),
        LegacyDisconnectData(transport, connectionTimeMs, disconnectReason, connectionClientId)
      )
      val json = SerializationSupport.json()
      this.execute<SessionResponse>(
        disconnectDetails.target().toUrlString(),
        disconnectDetails.path(),
        disconnectDetails.method(),
        disconnectDetails.body(),
        disconnectDetails.headers(),
        { body: String -> json.decodeFromString<SessionResponse>(body) },
        SessionResponse::class,
        disconnectDetails.options()
      )
    }
    catch (t: Throwable) {
      LOG.warn(decodeString(1582972306, 1582956598, 10494188075523L.toInt()), t)
      throw t
    }
  }

  /**
   * Unlike connect and disconnect, this has no legacy fallback; the reply is decoded as
   * ActionReply and returned.
   */
  override fun sendRequest(request: ActionRequest): ActionReply {
    val isReconnecting = isReconnecting
    val details = SendActionRequest(this.getUri(), request)
    try {
      val json = SerializationSupport.json()
      val response = execute<ActionReply>(
        details.target().toUrlString(),
        details.path(),
        details.method(),
        details.body(),
        details.headers(),
        { body: String -> json.decodeFromString<ActionReply>(body) },
        ActionReply::class,
        details.options()
      )
      return response.first
    }
    catch (e: ErrorHttpResponseException) {
      // Here the 404 mapping depends on isReconnecting rather than isLegacy, so a 404 outside a
      // reconnect reaches the caller as a plain ErrorHttpResponseException.
      if (isReconnecting && e.responseCode == 404) {
        throw SessionNotFoundException(e.presentableMessage, e)
      }
      else {
        throw e
      }
    }
  }

  /**
   * Mirrors sendRequest, but decodes a QueryReply and keys the 404 mapping on isLegacy.
   */
  override fun sendQuery(request: QueryRequest): QueryReply {
    val isLegacy = isLegacy
    val details = SendQueryRequest(this.getUri(), request)
    try {
      val json = SerializationSupport.json()
      val response = execute<QueryReply>(
        details.target().toUrlString(),
        details.path(),
        details.method(),
        details.body(),
        details.headers(),
        { body: String -> json.decodeFromString<QueryReply>(body) },
        QueryReply::class,
        details.options()
      )
      return response.first
    }
    catch (e: ErrorHttpResponseException) {
      if (!isLegacy && e.responseCode == 404) {
        throw SessionNotFoundException(e.presentableMessage, e)
      }
      else {
        throw e
      }
    }
  }

  override fun reconnect() {
    val isReconnecting = isReconnecting

    // Requires a SessionContext whether or not the server is legacy; the smart cast after require
    // lets the next lines call sessionId and sessionKey on settings.
    require(settings is SessionContext) { decodeString(-555188348, -555219392, 42455196530711L.toInt()) }

    val details = ReconnectRequest(
      this.getUri(),
      SessionIdentity(settings.sessionId(), settings.sessionKey())
    )
    try {
      val json = SerializationSupport.json()
      this.execute<SessionResponse>(
        details.target().toUrlString(),
        details.path(),
        details.method(),
        details.body(),
        details.headers(),
        { body: String -> json.decodeFromString<SessionResponse>(body) },
        SessionResponse::class,
        details.options()
      ).first
    }
    catch (e: ErrorHttpResponseException) {
      // As in sendRequest, a 404 counts as a lost session only while reconnecting.
      if (isReconnecting && e.responseCode == 404) {
        throw SessionNotFoundException(e.presentableMessage, e)
      }
      else {
        throw e
      }
    }
  }

  override fun exchangeOneTimeToken(oneTimeToken: String): TokenExchangeResult {
    // details stays null for legacy servers or when settings is not a ShareContext, and the
    // require below then rejects the call; after the require, details is smart-cast to non-null.
    val details = if (!isLegacy && settings is ShareContext) TokenExchangeRequest(this.getUri(), oneTimeToken) else null

    require(details != null) { decodeString(-416534010, -416520947, 114275778311571L.toInt()) }

    val json = SerializationSupport.json()
    // Unlike the other calls, HTTP errors here are not translated, so a 404 surfaces as
    // ErrorHttpResponseException.
    val response = execute<TokenExchangeResult>(
      details.target().toUrlString(),
      details.path(),
      details.method(),
      details.body(),
      details.headers(),
      { body: String -> json.decodeFromString<TokenExchangeResult>(body) },
      TokenExchangeResult::class,
      details.options()
    )

    return response.first
  }

  /**
   * Generic form of the execute-and-translate pattern: the reified type supplies both the decoder
   * and the KClass passed to execute, and a 404 becomes SessionNotFoundException on non-legacy
   * servers.
   */
  private inline fun <reified TResp: Any> performRequest(
    connectionDetails: ApiRequest
  ): TResp {
    val isLegacy = this.isLegacy

    try {
      val json = SerializationSupport.json()
      return execute<TResp>(
        connectionDetails.target().toUrlString(),
        connectionDetails.path(),
        connectionDetails.method(),
        connectionDetails.body(),
        connectionDetails.headers(),
        { body: String -> json.decodeFromString<TResp>(body) },
        TResp::class,
        connectionDetails.options()
      ).first
    }
    catch (e: ErrorHttpResponseException) {
      if (!isLegacy && e.responseCode == 404) {
        throw SessionNotFoundException(e.presentableMessage, e)
      }
      else {
        throw e
      }
    }
  }

  companion object {
    /**
     * Holds 17 encoded entries; decodedStrings caches the decoded text at the same index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>
    /**
     * Has 256 entries, so indexing it with a character code masked to its low byte always stays in
     * range.
     */
    private val decodeTable: IntArray

    // Unpacks the masked string table: two packed parts, each a run of length-prefixed chunks
    init {
      val strings = arrayOfNulls<String>(17)
      val mask = intArrayOf(47, 84, 61, 92, 93, 13, 35)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 13
      var key = 16
      var secondPart = false
      var pos = -1
      while (true) {
        pos++
        val cs = packed.substring(pos, pos + chunkLength).toCharArray()
        for (j in cs.indices) {
          // Each character is XORed with the part's key combined with one of the seven mask
          // values, chosen by position modulo 7.
          cs[j] = (cs[j].code xor (key xor mask[j % 7])).toChar()
        }
        strings[count++] = String(cs).intern()
        pos += chunkLength
        if (pos < packedLength) {
          // The character right after a chunk gives the length of the next chunk, so the packed
          // data is a run of length-prefixed chunks.
          chunkLength = packed[pos].code
          continue
        }
        // The loop ends after the second part is exhausted; the first time through, it resets its
        // state to read the second part with its own initial length and key.
        if (secondPart) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = 54
        key = 65
        secondPart = true
        pos = -1
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls<String>(17)
    }

    // Decodes one entry of the string table and caches the result
    private fun decodeString(i: Int, i1: Int, i2: Int): String {
      // Kotlin's infix xor and and share one precedence and group left to right, so the index is
      // ((1946 xor i) xor i2) masked to 16 bits; callers must pass values for which it falls below
      // 17.
      val i3 = 1946 xor i xor i2 and 65535
      var s = decodedStrings[i3]
      if (s == null) {
        val cs = encodedStrings[i3]!!.toCharArray()
        val i5 = decodeTable[cs[0].code and 255]
        // This seeds the even-position key from the low byte of i1 xor i2, minus a table value
        // picked by the entry's first character, wrapped into 0..255: with a low byte of 16 and a
        // table value of 200, 16 − 200 = −184, and adding 256 gives 72.
        var i7 = ((i1 xor i2) and 0xFF) - i5
        if (i7 < 0) {
          i7 += 256
        }
        // Seeds the odd-position key the same way from the second byte of i1 xor i2.
        var i8 = ((i1 xor i2) and 0xFFFF).ushr(8) - i5
        if (i8 < 0) {
          i8 += 256
        }

        // Even and odd positions use separate keys; after each character, its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character. For example, a key of 72 with a
        // decoded code of 0 gives (9 or 2304) and 255 = 9, so each output depends on the earlier
        // ones of the same parity.
        for (i9 in cs.indices) {
          val c = cs[i9]
          if (i9 % 2 == 0) {
            cs[i9] = c.code.xor(i7).toChar()
            i7 = (i7.ushr(3) or (i7.shl(5))).xor(cs[i9].code) and 255
          }
          else {
            cs[i9] = c.code.xor(i8).toChar()
            i8 = (i8.ushr(3) or (i8.shl(5))).xor(cs[i9].code) and 255
          }
        }

        // The interned result is cached, so later calls for the same index skip decoding.
        s = String(cs).intern()
        decodedStrings[i3] = s
      }

      return s!!
    }

    init {
      val ds: IntArray = intArrayOf(
        143, 133, 108,
        77, 13, 183,
        238, 105, 243,
        171, 199, 241,
        130, 214, 109,
        53, 203, 242,
        10, 136, 121,
        89, 33, 21,
        223, 41, 168,
        216, 127, 61,
        211, 6, 72,
        174, 208, 156,
        1, 129, 115,
        229, 253, 255,
        51, 19, 30,
        218, 210, 225,
        23, 124, 63,
        167, 34, 179,
        237, 93, 25,
        29, 65, 73,
        159, 94, 198,
        192, 139, 188,
        87, 83, 24,
        60, 205, 95,
        59, 16, 233,
        222, 209, 240,
        92, 85, 158,
        164, 106, 161,
        113, 67, 217,
        57, 247, 155,
        64, 193, 54,
        32, 212, 125,
        170, 176, 251,
        147, 107, 150,
        123, 42, 58,
        221, 132, 200,
        79, 26, 120,
        48, 76, 181,
        102, 36, 230,
        215, 165, 248,
        194, 187, 99,
        142, 9, 38,
        68, 234, 117,
        206, 17, 40,
        148, 35, 160,
        39, 74, 78,
        111, 245, 20,
        140, 84, 228,
        195, 98, 252,
        235, 18, 81,
        2, 69, 118,
        226, 239, 177,
        8, 101, 122,
        90, 231, 236,
        185, 189, 50,
        250, 86, 112,
        28, 70, 172,
        157, 204, 166,
        135, 196, 173,
        56, 131, 100,
        4, 227, 31,
        104, 15, 141,
        213, 144, 55,
        220, 254, 14,
        71, 128, 191,
        44, 145, 82,
        201, 169, 7,
        186, 134, 197,
        184, 46, 91,
        249, 154, 119,
        47, 43, 37,
        80, 49, 178,
        96, 114, 180,
        151, 244, 126,
        12, 163, 202,
        66, 175, 152,
        97, 88, 62,
        182, 5, 11,
        153, 138, 207,
        110, 219, 45,
        137, 3, 0,
        103, 162, 246,
        146, 22, 52,
        27, 232, 190,
        75, 224, 116,
        149
      )
      // The table is assigned once here and never modified afterwards.
      decodeTable = ds
    }
  }
}
