/*
 * Keeps a UDP socket's public mapping alive by sending STUN binding requests to one or more STUN
 * servers and reports the first mapped address any of them returns. getStunnedAddress starts one
 * sending thread per server through maintainStunServerConnection, and each thread registers a
 * response handler through addStunPacketsHandler before it sends anything. All of them run under
 * one nested lifetime that ends when getStunnedAddress returns, which stops every thread and
 * handler. Every log text comes from decodeString, which decodes entries of a packed table built
 * once in the initializer and caches each result.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.codeWithMe.model.Reflect
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.StunStack

object StunConnector {
  /**
   * Holds the raw table entries in the order they are unpacked; decodeString reads them by slot.
   */
  private val encodedStrings: Array<String?>
  /**
   * Cache of decoded entries, filled lazily by decodeString; null means the slot has not been
   * decoded yet.
   */
  private val decodedStrings: Array<String?>

  init {
    val strings = arrayOfNulls<String>(38)
    var count = 0
    // Two packed blocks; every entry after the first one of a block is preceded by its length.
    for ((data, firstLength, blockKey) in listOf(Triple("", 8, 123), Triple("", 9, 36))) {
      var length = firstLength
      var offset = -1
      while (true) {
        // offset starts at -1 so this increment lands on 0 for a block's first entry; for later
        // entries it skips the length character read below.
        offset++
        val chars = data.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // The salt cycles with period 7 over an entry's own character positions and is combined
          // with the block key before the XOR.
          val salt = when (j % 7) {
            0 -> 37
            1 -> 91
            2 -> 17
            3 -> 120
            4 -> 96
            5 -> 7
            else -> 53
          }
          chars[j] = (chars[j].code xor (blockKey xor salt)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) break
        // The character right after an entry gives the next entry's length; the loop ends once the
        // offset reaches the end of the block's data.
        length = data[offset].code
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(38)
  }

  private val logger: Logger = Logger.getInstance(javaClass)
  /**
   * Used only to encode the binding request into bytes.
   */
  private val stunStack = StunStack()

  /**
   * Returns at once; the future is completed only by the packet handler. Errors inside the thread
   * are logged and never passed to the future, so a caller must bound its wait, as
   * getStunnedAddress does with a timeout.
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    // toInt keeps only the low 32 bits of the literal.
    val seed = 24991164220046L.toInt()
    val future = CompletableFuture<InetSocketAddress>()

    val threadName = decodeString(-1250479761, -1250480849, seed) + socket.localAddress
    // The thread is a daemon, so it does not keep the JVM running; it stops when the lifetime ends
    // or when it is interrupted.
    val thread = thread(name = threadName, isDaemon = true, start = true) {
      val threadSeed = 61040988530777L.toInt()
      try {
        logger.info(decodeString(913333175, -913332559, threadSeed) + stunTurnUrl)
        val remoteAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)

        // A lifetime that ended while the host was resolving stops the thread before any handler
        // is registered.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + decodeString(913333168, -913313357, threadSeed))
          return@thread
        }

        // Registered before the first send so that no response to it can be missed; repeated
        // completion calls after the first have no effect.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { address ->
          future.complete(address)
        }

        val request = TurnRequestCreator.create(decodeString(913333169, 913329746, threadSeed)) {
          MessageFactory.createBindingRequest().also { request ->
            val changeRequestAttribute = AttributeFactory.createChangeRequestAttribute()
            request.putAttribute(changeRequestAttribute)
          }
        }
        // Encoded once and resent unchanged on every tick.
        val requestBytes = request.encode(stunStack)

        // Thread.interrupted clears the flag, and an interrupt during sleep surfaces as
        // InterruptedException, so both paths end the loop.
        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(913333170, -913309894, threadSeed) + stunTurnUrl.protocol.name +
                         decodeString(913333171, 913317063, threadSeed) + socket.localAddress +
                         decodeString(913333164, -913316995, threadSeed) + remoteAddress)
          }
          // A failed send is only logged, so one lost send does not stop later pings.
          try {
            socket.send(requestBytes, remoteAddress)
          }
          catch (th: Throwable) {
            logger.debug(decodeString(913333165, -913334571, threadSeed) + stunTurnUrl.protocol.name +
                         decodeString(913333166, 913315737, threadSeed) + socket.localAddress +
                         decodeString(913333167, -913323799, threadSeed) + remoteAddress +
                         decodeString(913333160, 913317285, threadSeed) + th.message, th)
          }

          // Sets the ping interval, one second by default.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (err: InterruptedException) {
        // An interrupt is the expected way to stop, so it is logged only at trace level.
        if (logger.isTraceEnabled) {
          logger.trace(threadName + decodeString(913333161, 913333275, threadSeed))
        }
      }
      catch (th: Throwable) {
        logger.error(threadName + decodeString(913333162, -913319387, threadSeed) + th.message, th)
      }
    }

    // Joining the thread on termination means that, once the lifetime ends, its pinging has
    // stopped.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }

    return future
  }

  /**
   * Maintains STUN server connection(s) and returns current "stunned" address.
   * */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val seed = 20391837813928L.toInt()
    // Completed by the first server that yields an address, or with null when the combined future
    // fails.
    val future = CompletableFuture<InetSocketAddress?>()

    // Start timestamp, read through a reflectively resolved method.
    val startTime = try {
      Reflect.resolveMethod(-3664793576766950475L, 20391837813928L).invoke(null, *Reflect.invocationArguments()) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    // All connections share this child lifetime, which the finally block ends.
    val definition = lifetime.createNested()
    try {
      val nestedLifetime = definition.lifetime
      // With an empty server list, allOf completes at once without error, so the call waits the
      // full timeout and returns null.
      val futures = servers.map { stunTurnUrl ->
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(-666910901, -666896444, seed) + stunTurnUrl, null as Throwable?)
        }
        val stunAddressFuture = maintainStunServerConnection(nestedLifetime, socket, stunTurnUrl)

        // Runs on whichever thread completes the server's future, usually that server's packet
        // handler.
        stunAddressFuture.whenComplete { stunnedAddress, throwable ->
          val callbackSeed = 39434456123361L.toInt()
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1933593571, -1933600730, callbackSeed) + stunnedAddress)
          }
          if (throwable != null) {
            logger.error(decodeString(-1933593570, -1933605748, callbackSeed) + stunTurnUrl + "", throwable)
          }
          else {
            val endTime = try {
              // The InvocationTargetException is unwrapped so the invoked method's own exception
              // reaches the caller; the difference with startTime is logged as the elapsed time.
              Reflect.resolveMethod(-4148597013917976324L, 39434456123361L).invoke(null, *Reflect.invocationArguments()) as Long
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            logger.info(decodeString(-1933593569, 1933587957, callbackSeed) + stunnedAddress +
                        decodeString(-1933593576, 1933595530, callbackSeed) + stunTurnUrl +
                        decodeString(-1933593575, 1933578499, callbackSeed) + (endTime - startTime) +
                        decodeString(-1933593574, -1933594207, callbackSeed))
            // Only the first server to answer sets the result; later addresses are only logged.
            future.complete(stunnedAddress)
          }
        }
      }

      // allOf fails only after every future has finished and at least one failed; if a success
      // came first, completing with null has no effect.
      CompletableFuture.allOf(*futures.toTypedArray()).whenComplete { _: Void?, throwable: Throwable? ->
        if (throwable != null) {
          future.complete(null)
        }
      }

      val result = try {
        // A timeout is caught below and turned into null rather than thrown.
        withTimeout(timeout) {
          future.await()
        }
      }
      catch (t: TimeoutCancellationException) {
        logger.info(decodeString(-666910902, -666907186, seed) + Formats.formatDuration(timeout))

        null
      }

      if (result == null) {
        logger.info(decodeString(-666910907, -666894449, seed) + servers)
      }

      return result
    }
    finally {
      // Ends every server thread and packet subscription on every exit, including timeout and
      // coroutine cancellation, so the mapping is maintained only while this call runs.
      definition.terminate()
    }
  }

  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (address: InetSocketAddress) -> Unit,
  ) {
    var loggedMappedAddress = false
    // Resolved again, separately from the sending thread; packets from any other address never
    // reach this handler.
    val remoteAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, remoteAddress) { responseBytes ->
      val seed = 139030367933682L.toInt()
      val message = try {
        // A packet that does not decode as STUN is logged and dropped, and the handler keeps
        // listening.
        Message.decode(responseBytes, 0, responseBytes.size)
      }
      catch (stunException: StunException) {
        logger.warn(decodeString(-2018384073, 2018400985, seed), stunException)
        return@adviseOnSpecificAddressPackets
      }

      val mappedAddressAttribute = message.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute
      // If there is no MAPPED_ADDRESS attribute, the address is taken from TurnAttributeCollector
      // instead.
      val mappedAddress = mappedAddressAttribute?.address ?: TurnAttributeCollector.getMappedAddress(message)
      val stunnedAddress = InetSocketAddress(mappedAddress.address, mappedAddress.port)

      // Captured per handler, so the first address is logged at info level and every later one
      // only at trace.
      if (loggedMappedAddress) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-2018384074, 2018387642, seed) + stunTurnUrl.protocol.name +
                       decodeString(-2018384075, -2018407917, seed) + stunnedAddress)
        }
      }
      else {
        logger.info(decodeString(-2018384076, -2018406016, seed) + stunTurnUrl.protocol.name +
                    decodeString(-2018384077, 2018383974, seed) + stunnedAddress)
      }

      loggedMappedAddress = true
      // Called for every valid response, not only the first one.
      handler(stunnedAddress)
    }
  }

  // Decodes (and caches) an entry of the packed string table.
  private fun decodeString(index: Int, key: Int, seed: Int): String {
    // The slot is the low 16 bits of index XOR seed XOR a fixed mask, so different index and seed
    // pairs may name the same entry.
    val slot = (index xor seed xor 0x73e5) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first raw character's low byte selects a per-entry offset from the table below; bytes
      // with no listed value fall to the else branch.
      val offset = when (chars[0].code and 0xff) {
        0 -> 214; 1 -> 200; 2 -> 252; 3 -> 231; 4 -> 201; 5 -> 39; 6 -> 207; 7 -> 11
        8 -> 71; 9 -> 52; 10 -> 193; 11 -> 72; 12 -> 230; 13 -> 174; 14 -> 49; 15 -> 142
        16 -> 235; 17 -> 27; 18 -> 161; 19 -> 91; 20 -> 181; 21 -> 79; 22 -> 55; 23 -> 12
        24 -> 189; 25 -> 151; 26 -> 197; 27 -> 42; 28 -> 105; 29 -> 60; 30 -> 155; 31 -> 206
        32 -> 14; 33 -> 34; 34 -> 21; 35 -> 104; 36 -> 47; 37 -> 75; 38 -> 238; 39 -> 121
        40 -> 38; 41 -> 138; 42 -> 215; 43 -> 175; 44 -> 162; 45 -> 67; 46 -> 46; 47 -> 102
        48 -> 18; 49 -> 58; 50 -> 246; 51 -> 89; 52 -> 192; 53 -> 137; 54 -> 32; 55 -> 170
        56 -> 144; 57 -> 33; 58 -> 186; 59 -> 185; 60 -> 165; 61 -> 191; 62 -> 143; 63 -> 37
        64 -> 224; 65 -> 29; 66 -> 173; 67 -> 31; 68 -> 120; 69 -> 178; 70 -> 107; 71 -> 26
        72 -> 93; 73 -> 113; 74 -> 54; 75 -> 77; 76 -> 78; 77 -> 233; 78 -> 62; 79 -> 172
        80 -> 171; 81 -> 169; 82 -> 248; 83 -> 9; 84 -> 255; 85 -> 208; 86 -> 100; 87 -> 176
        88 -> 90; 89 -> 131; 90 -> 205; 91 -> 57; 92 -> 203; 93 -> 20; 94 -> 198; 95 -> 179
        96 -> 5; 97 -> 237; 98 -> 157; 99 -> 253; 100 -> 117; 101 -> 16; 102 -> 94; 103 -> 45
        104 -> 35; 105 -> 108; 106 -> 168; 107 -> 8; 108 -> 56; 109 -> 128; 110 -> 110; 111 -> 228
        112 -> 48; 113 -> 177; 114 -> 242; 115 -> 216; 116 -> 114; 117 -> 7; 118 -> 149; 119 -> 153
        120 -> 190; 121 -> 87; 122 -> 3; 123 -> 183; 124 -> 36; 125 -> 141; 126 -> 25; 127 -> 243
        128 -> 199; 129 -> 24; 130 -> 99; 131 -> 164; 132 -> 15; 133 -> 66; 134 -> 65; 135 -> 130
        136 -> 160; 137 -> 69; 138 -> 194; 139 -> 122; 140 -> 218; 141 -> 51; 142 -> 59; 143 -> 44
        144 -> 217; 145 -> 1; 146 -> 96; 147 -> 106; 148 -> 254; 149 -> 204; 150 -> 68; 151 -> 109
        152 -> 148; 153 -> 84; 154 -> 80; 155 -> 88; 156 -> 136; 157 -> 28; 158 -> 234; 159 -> 227
        160 -> 13; 161 -> 249; 162 -> 74; 163 -> 82; 164 -> 70; 165 -> 159; 166 -> 184; 167 -> 133
        168 -> 220; 169 -> 123; 170 -> 247; 171 -> 166; 172 -> 139; 173 -> 17; 174 -> 245; 175 -> 154
        176 -> 152; 177 -> 76; 178 -> 2; 179 -> 251; 180 -> 140; 181 -> 50; 182 -> 81; 183 -> 146
        184 -> 232; 185 -> 212; 186 -> 129; 187 -> 163; 188 -> 85; 189 -> 98; 190 -> 30; 191 -> 64
        192 -> 23; 193 -> 250; 194 -> 225; 195 -> 132; 196 -> 229; 197 -> 244; 198 -> 167; 199 -> 115
        200 -> 241; 201 -> 116; 202 -> 73; 203 -> 213; 204 -> 63; 205 -> 211; 206 -> 126; 207 -> 202
        208 -> 240; 209 -> 145; 210 -> 103; 211 -> 86; 212 -> 182; 213 -> 83; 214 -> 236; 215 -> 119
        216 -> 111; 217 -> 95; 218 -> 97; 219 -> 10; 220 -> 4; 221 -> 19; 222 -> 6; 223 -> 223
        224 -> 188; 225 -> 239; 226 -> 118; 227 -> 209; 228 -> 221; 229 -> 147; 230 -> 226; 231 -> 222
        232 -> 41; 233 -> 112; 234 -> 124; 235 -> 127; 236 -> 196; 237 -> 158; 238 -> 180; 239 -> 134
        240 -> 43; 241 -> 61; 242 -> 0; 243 -> 195; 244 -> 125; 245 -> 135; 246 -> 22; 247 -> 40
        248 -> 219; 249 -> 210; 250 -> 187; 251 -> 101; 252 -> 53; 253 -> 156; 254 -> 150
        else -> 92
      }
      // The low byte of key XOR seed starts the even-position key, the next byte the odd one; each
      // has the offset subtracted and is wrapped into 0..255, so a low byte of 10 with offset 20
      // gives 246.
      val mixed = key xor seed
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
          // The key is rotated right by 3 within 8 bits, then XORed with the decoded character;
          // for key 9, (9 ushr 3) or (9 shl 5) is 289, masked to 33.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Storing the decoded string here means each slot is decoded only once.
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

}
