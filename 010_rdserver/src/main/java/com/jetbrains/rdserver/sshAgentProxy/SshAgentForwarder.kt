/*
 * Runs a daemon thread that listens on a local IPC endpoint (a Unix domain socket on Unix, a named
 * pipe on Windows). It reads SSH agent protocol messages from each client that connects and
 * answers identity-list and sign requests by calling the remote SshAgentConnection. start()
 * launches the thread and suspends until the endpoint has opened or failed to open. The thread
 * serves one client at a time until that client's stream ends, and it keeps accepting until the
 * lifetime ends, the IPC is no longer open or a ClosedChannelException reaches the accept loop.
 * Log and error texts come from decode, which looks up and caches entries of a string pool built
 * when the class is initialized.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly

/**
 * Forwards requests from IPC (ssh) to remote SshAgentConnection.
 */
class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?) {

  /**
   * State shared by every forwarder in the JVM: the platform IPC factory, the logger and the
   * string pool with its cache.
   */
  companion object {
    // Pool of obfuscated strings; decode() finishes the decryption of an entry on first use
    private val stringPool: Array<String?> = unpackStringPool()
    /**
     * One cache slot per pool entry; decode fills a slot the first time its index is asked for,
     * and later calls return the cached string.
     */
    private val decodedStrings = arrayOfNulls<String>(34)

    private val logger: Logger = Logger.getInstance(SshAgentForwarder::class.java)

    /**
     * Chosen once, when the class is initialized, from the OS; on an OS that is neither Unix nor
     * Windows the error() call makes class initialization fail, so the class cannot be used there
     * at all.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> error(decode(-2060048315, -2060048725, 46679939496716L.toInt()))
    }

    /**
     * Each block is split into chunks: the first chunk has the given length, and each later
     * chunk's length is the character just after the previous chunk. Every chunk's characters are
     * XORed with the block seed combined with a mask that cycles through seven values.
     */
    private fun unpackStringPool(): Array<String?> {
      val pool = arrayOfNulls<String>(34)
      var count = 0
      // two packed blocks (data, length of the first chunk, xor seed); every further chunk is preceded by its length
      for ((data, firstChunkLength, seed) in listOf(Triple("", 8, 32), Triple("", 16, 89))) {
        var chunkLength = firstChunkLength
        var offset = 0
        while (true) {
          val chars = data.substring(offset, offset + chunkLength).toCharArray()
          var j = 0
          do {
            val mask = when (j % 7) {
              0 -> 114
              1 -> 116
              2 -> 89
              3 -> 53
              4 -> 105
              5 -> 95
              else -> 110
            }
            chars[j] = (chars[j].code xor (seed xor mask)).toChar()
            j++
          } while (j < chars.size)
          // Entries are stored in the order they are unpacked across both blocks, so an entry's
          // pool index is its position counted over both blocks together.
          pool[count++] = String(chars).intern()
          val next = offset + chunkLength
          // A block ends when the position of the next length character is at or past its end.
          if (next >= data.length) break
          chunkLength = data[next].code
          offset = next + 1
        }
      }
      return pool
    }

    /**
     * The pool index comes from the low 16 bits of id XOR seed XOR a constant. The key and seed
     * then give the per-character keys used to turn the pool entry into the returned string.
     */
    private fun decode(id: Int, key: Int, seed: Int): String {
      val index = (id xor seed xor 0x1368) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = stringPool[index]!!.toCharArray()
        // The first character's low byte selects a shift from a fixed table, and the shift is
        // subtracted from both per-parity keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 54; 1 -> 219; 2 -> 20; 3 -> 238; 4 -> 43; 5 -> 80; 6 -> 197; 7 -> 171
          8 -> 174; 9 -> 116; 10 -> 156; 11 -> 48; 12 -> 161; 13 -> 235; 14 -> 9; 15 -> 110
          16 -> 152; 17 -> 97; 18 -> 233; 19 -> 122; 20 -> 168; 21 -> 227; 22 -> 153; 23 -> 31
          24 -> 223; 25 -> 84; 26 -> 44; 27 -> 28; 28 -> 192; 29 -> 132; 30 -> 62; 31 -> 89
          32 -> 236; 33 -> 65; 34 -> 191; 35 -> 239; 36 -> 246; 37 -> 95; 38 -> 193; 39 -> 208
          40 -> 147; 41 -> 32; 42 -> 162; 43 -> 145; 44 -> 126; 45 -> 55; 46 -> 254; 47 -> 5
          48 -> 138; 49 -> 58; 50 -> 141; 51 -> 60; 52 -> 26; 53 -> 190; 54 -> 45; 55 -> 98
          56 -> 77; 57 -> 39; 58 -> 165; 59 -> 225; 60 -> 0; 61 -> 128; 62 -> 255; 63 -> 148
          64 -> 125; 65 -> 14; 66 -> 252; 67 -> 53; 68 -> 127; 69 -> 47; 70 -> 218; 71 -> 133
          72 -> 188; 73 -> 86; 74 -> 113; 75 -> 11; 76 -> 114; 77 -> 180; 78 -> 34; 79 -> 195
          80 -> 212; 81 -> 75; 82 -> 8; 83 -> 18; 84 -> 183; 85 -> 123; 86 -> 112; 87 -> 15
          88 -> 25; 89 -> 103; 90 -> 179; 91 -> 99; 92 -> 155; 93 -> 216; 94 -> 234; 95 -> 27
          96 -> 187; 97 -> 167; 98 -> 118; 99 -> 72; 100 -> 117; 101 -> 23; 102 -> 245; 103 -> 194
          104 -> 106; 105 -> 207; 106 -> 36; 107 -> 170; 108 -> 87; 109 -> 205; 110 -> 224; 111 -> 215
          112 -> 135; 113 -> 74; 114 -> 96; 115 -> 41; 116 -> 221; 117 -> 130; 118 -> 140; 119 -> 88
          120 -> 213; 121 -> 244; 122 -> 66; 123 -> 186; 124 -> 198; 125 -> 69; 126 -> 214; 127 -> 24
          128 -> 202; 129 -> 200; 130 -> 181; 131 -> 151; 132 -> 250; 133 -> 56; 134 -> 189; 135 -> 104
          136 -> 169; 137 -> 30; 138 -> 209; 139 -> 173; 140 -> 42; 141 -> 108; 142 -> 6; 143 -> 119
          144 -> 63; 145 -> 163; 146 -> 67; 147 -> 51; 148 -> 231; 149 -> 136; 150 -> 230; 151 -> 232
          152 -> 92; 153 -> 228; 154 -> 185; 155 -> 22; 156 -> 199; 157 -> 29; 158 -> 16; 159 -> 143
          160 -> 210; 161 -> 220; 162 -> 134; 163 -> 111; 164 -> 124; 165 -> 166; 166 -> 248; 167 -> 226
          168 -> 50; 169 -> 247; 170 -> 154; 171 -> 37; 172 -> 182; 173 -> 109; 174 -> 68; 175 -> 150
          176 -> 61; 177 -> 137; 178 -> 201; 179 -> 17; 180 -> 222; 181 -> 1; 182 -> 164; 183 -> 139
          184 -> 7; 185 -> 142; 186 -> 178; 187 -> 82; 188 -> 73; 189 -> 19; 190 -> 120; 191 -> 2
          192 -> 121; 193 -> 217; 194 -> 71; 195 -> 3; 196 -> 94; 197 -> 100; 198 -> 159; 199 -> 93
          200 -> 57; 201 -> 175; 202 -> 129; 203 -> 211; 204 -> 81; 205 -> 33; 206 -> 158; 207 -> 13
          208 -> 38; 209 -> 4; 210 -> 76; 211 -> 78; 212 -> 10; 213 -> 253; 214 -> 131; 215 -> 149
          216 -> 105; 217 -> 144; 218 -> 52; 219 -> 83; 220 -> 49; 221 -> 101; 222 -> 12; 223 -> 204
          224 -> 176; 225 -> 172; 226 -> 203; 227 -> 157; 228 -> 177; 229 -> 90; 230 -> 102; 231 -> 146
          232 -> 64; 233 -> 196; 234 -> 79; 235 -> 184; 236 -> 251; 237 -> 46; 238 -> 107; 239 -> 243
          240 -> 237; 241 -> 206; 242 -> 21; 243 -> 40; 244 -> 229; 245 -> 59; 246 -> 91; 247 -> 242
          248 -> 241; 249 -> 85; 250 -> 115; 251 -> 160; 252 -> 70; 253 -> 35; 254 -> 240
          else -> 249
        }
        val mixed = key xor seed
        // The subtraction wraps into 0..255; for example a low byte of 10 with a shift of 20 gives
        // -10, which becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses the second-lowest byte of key XOR seed, so the even and odd
        // characters are handled with independent keys.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The next even-position key is this key rotated right by 3 within a byte, then XORed
            // with the character just produced; for example key 0x01 becomes 0x20 before the XOR.
            // Each character therefore depends on all earlier characters of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * A supplied key is reused only when it is non-null and no endpoint with that key exists yet;
   * otherwise a fresh key is generated. It is computed on first access, normally when agentIpc is
   * created.
   */
  val ipcKey: String by lazy {
    if (ipcKeyToReuse == null || ipcFactory.exists(ipcKeyToReuse))
      ipcFactory.generateKey()
    else
      ipcKeyToReuse
  }

  init {
    // Closing the IPC when the lifetime ends is how the forwarding loop is stopped from outside;
    // any exception from close() is logged and not propagated to the lifetime.
    lifetime.onTermination {
      logger.runAndLogException {
        close()
      }
    }
  }

  /**
   * Created on first use. close() also reads this property, so calling close() before forwarding
   * starts first creates the IPC through the factory and then closes it.
   */
  private val agentIpc: SshAgentIpc by lazy { ipcFactory.create(ipcKey) }

  @get:TestOnly
  val sshAgentIpc: SshAgentIpc
    get() = agentIpc

  /**
   * Created unstarted so that start() controls when it runs; as a daemon it does not keep the JVM
   * alive. Anything thrown out of startForwarding is logged here instead of going to the default
   * handler.
   */
  private val forwardingThread: Thread = thread(start = false, isDaemon = true, name = decode(-607645827, 607641881, 136008121719831L.toInt())) {
    try {
      startForwarding()
    }
    catch (e: Throwable) {
      logger.error(decode(-1623096166, -1623091152, 139516094552045L.toInt()), e)
    }
  }

  /**
   * Signals start() once the endpoint is open, or carries the failure if opening fails. A later
   * completeExceptionally has no effect once it has completed, so errors after opening reach only
   * the log.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  private fun startForwarding() {
    val seed = 67031512792316L.toInt()
    try {
      agentIpc.open()
      agentStarted.complete(Unit)

      logger.info(decode(-41799785, 41802000, seed))

      // Both conditions are checked before each accept, so a terminated lifetime or a closed IPC
      // stops the loop only between clients.
      while (lifetime.isAlive && agentIpc.isOpen) {
        try {
          // use closes each client's streams once that client's session ends, whether it ended
          // normally or by an exception.
          agentIpc.accept().use { streams ->
            logger.info(decode(-41799792, 41807722, seed))
            try {
              processAcceptedIPC(streams)
            }
            catch (ec: ClosedChannelException) {
              // Only a ClosedChannelException leaves the per-client handler; any other failure is
              // logged and the loop waits for the next client.
              throw ec // rethrow for exit from while loop
            }
            catch (ex: Throwable) {
              logger.error(decode(-41799791, -41783752, seed), ex)
            }
          }
        }
        catch (ec: ClosedChannelException) {
          // exit forwarding loop
          logger.info(decode(-41799790, -41805692, seed) + agentIpc.key + decode(-41799789, 41805265, seed) + ec.message)
          break
        }
      }
    }
    catch (io: IOException) {
      // Covers failures of open() and accept(); when open() fails, start() rethrows this exception
      // to its caller.
      logger.error(decode(-41799777, 41796674, seed), io)
      agentStarted.completeExceptionally(io)
    }
    catch (e: Throwable) {
      logger.error(decode(-41799781, 41808707, seed), e)
      agentStarted.completeExceptionally(e)
    }
    finally {
      // close() and cleanup() are guarded separately, so cleanup still runs when close throws.
      try {
        agentIpc.close()
      }
      catch (io: IOException) {
        logger.error(decode(-41799780, -41781141, seed), io)
      }

      logger.trace(decode(-41799779, 41781615, seed) + agentIpc.key)

      try {
        agentIpc.cleanup()
      }
      catch (e: Throwable) {
        logger.warn(decode(-41799778, -41809246, seed) + e.message)
      }
    }
  }

  /**
   * Each message is a 4-byte big-endian length followed by that many bytes. The body is handed to
   * processIncomingMessage as its own stream, so parsing cannot read into the next message.
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val seed = 133722722348535L.toInt()

    DataInputStream(streams.inputStream).use { incomingMessageStream ->
      DataOutputStream(streams.outputStream).use { dataOutputStream ->

        try {
          // read in series SSH_MSG, SSH_MSG, ... , and handle input stream closure via EOFException
          while (true) {
            // When the client disconnects between messages, this read throws EOFException, which
            // ends the session normally.
            val messageLength = incomingMessageStream.readInt()
            if (logger.isTraceEnabled)
              logger.trace(decode(-1084408177, 1084404702, seed) + messageLength)

            // For a length of 5, the next 5 bytes form the message. If the stream ends early,
            // readNBytes returns fewer bytes, and a parse that runs short throws EOFException. A
            // negative length makes readNBytes throw IllegalArgumentException, which the final
            // catch logs.
            DataInputStream(incomingMessageStream.readNBytes(messageLength).inputStream()).use { messageStream ->
              processIncomingMessage(messageStream, dataOutputStream)
            }
          }

        }
        catch (eof: EOFException) {
          logger.info(decode(-1084408178, 1084404364, seed))
        }
        catch (ec: ClosedChannelException) {
          logger.info(decode(-1084408179, 1084395804, seed))
          // Passed up so that startForwarding's accept loop stops.
          throw ec // rethrow as flag to exit from while loop
        }
        catch (e: Throwable) {
          // Any other failure ends only this client's session, and no reply is sent for the
          // message that failed.
          logger.error(decode(-1084408180, 1084421049, seed), e)
        }
      }
    }
  }

  /**
   * Dispatches on the first byte of the body. Each branch writes its reply body into a memory
   * buffer, which is then sent with a length prefix. Every command gets a reply frame; an
   * unrecognised command gets an empty body.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val seed = 962595849428L.toInt()

    val command = incomingMessageStream.readByte()

    val responseStream = ByteArrayOutputStream()
    val responseDataStream = DataOutputStream(responseStream)

    when {
      command == SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        if (logger.isTraceEnabled)
          logger.trace(decode(523179944, 523196462, seed))

        // The extension name is a length-prefixed string; anything after it in the message is not
        // read, and the reply is always SSH_AGENT_FAILURE.
        val extId = String(incomingMessageStream.readNBytes(incomingMessageStream.readInt()))

        if (logger.isTraceEnabled)
          logger.trace(decode(523179945, 523181113, seed) + extId)

        responseDataStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }


      command == SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled)
          logger.trace(decode(523179946, -523200215, seed))

        // If the remote call fails, the client receives an answer listing zero keys instead of an
        // error.
        val identities = runCatching {
          sshRemoteAgentProxy.requestIdentities(
            RequestIdentitiesArg(
              agentIpc.requesterProcessInfo,
            )
          )
        }.getOrElse {
          logger.warn(decode(523179947, 523180349, seed), it)
          listOf()
        }

        if (logger.isTraceEnabled)
          logger.trace(decode(523179940, -523200085, seed))

        responseDataStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())

        // After the count, each key is written as a length-prefixed key blob followed by a
        // length-prefixed comment.
        responseDataStream.writeInt(identities.size) // nkeys

        identities.forEach { identity ->
          val (keyBlob, keyComment) = identity

          responseDataStream.writeInt(keyBlob.size)
          responseDataStream.write(keyBlob)

          responseDataStream.writeInt(keyComment.size)
          responseDataStream.write(keyComment)
        }

      }


      command == SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        if (logger.isTraceEnabled)
          logger.trace(decode(523179941, -523197686, seed))


        // The fields are read in order: the key blob, then the data to sign, each length-prefixed,
        // then the 4-byte flags.
        val keyBlobSize = incomingMessageStream.readInt()
        val keyBlob = incomingMessageStream.readNBytes(keyBlobSize)

        val signDataSize = incomingMessageStream.readInt()
        val signData = incomingMessageStream.readNBytes(signDataSize)

        val flags = incomingMessageStream.readInt()

        // This call is not caught here; if it throws, processAcceptedIPC logs the error and ends
        // the session without a reply. toUInt keeps the bits, so flags of -1 are passed as
        // 4294967295.
        val signResult: SignRequestResult = sshRemoteAgentProxy.sign(
          SignRequestArg(
            keyBlob,
            signData,
            flags.toUInt(),
            agentIpc.requesterProcessInfo,
          )
        )

        if (logger.isTraceEnabled)
          logger.trace(decode(523179942, -523190211, seed))

        // A result of any other type writes nothing, which produces an empty reply body.
        when (signResult) {
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled)
              logger.trace(decode(523179943, -523201208, seed))

            responseDataStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
            responseDataStream.writeInt(signResult.signature.size)
            responseDataStream.write(signResult.signature)
          }

          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled)
              logger.trace(decode(523179936, -523181053, seed))

            responseDataStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }

      else -> {
        // Unknown commands are only logged, so the reply frame that follows has length 0.
        if (logger.isTraceEnabled)
          logger.trace(decode(523179937, 523174223, seed) + command)
      }
    }

    // The frame is the 4-byte body length, then the body; for example a failure reply is length 1
    // followed by the single failure byte.
    val response = responseStream.toByteArray()
    dataOutputStream.writeInt(response.size)
    dataOutputStream.write(response)
  }


  suspend fun start() {
    // A Thread can be started only once, and starting an ended thread throws
    // IllegalThreadStateException, so start() succeeds only once per instance.
    require(!forwardingThread.isAlive) { decode(-1093313753, 1093325994, 135990456174673L.toInt()) }

    forwardingThread.start()

    // Suspends until the IPC has opened; if opening failed, the exception stored in agentStarted
    // is thrown here.
    agentStarted.await()
  }

  fun waitFor(timeoutMs: Long) {
    // Returns when the thread ends or the timeout passes, whichever comes first; a timeout of 0
    // waits with no limit.
    forwardingThread.join(timeoutMs)
  }

  fun isAlive(): Boolean {
    return forwardingThread.isAlive
  }

  @Throws(IOException::class)
  fun close() {
    // Closing the IPC is how the forwarding thread is stopped: the loop checks isOpen before each
    // accept, and a ClosedChannelException thrown during a session breaks the loop.
    agentIpc.close()
  }

}
