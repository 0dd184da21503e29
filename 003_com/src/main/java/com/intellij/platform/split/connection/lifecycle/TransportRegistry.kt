package com.intellij.platform.split.connection.lifecycle

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.core.ConnectionCoroutines
import com.intellij.platform.split.connection.settings.transport.timing.ConnectionSettings
import com.intellij.platform.split.connection.impl.channel.frames.FrameFactory
import com.intellij.platform.split.connection.impl.channel.frames.ReadinessFrame
import com.intellij.platform.split.connection.impl.transport.errors.TransportConnectionException
import com.intellij.util.containers.ConcurrentList
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Registry of transport creators.
 *
 * An await request starts all registered creators, waits for a transport that reports readiness
 * and completes with it. The request fails when every creator has terminated or the timeout elapses.
 *
 * Thread-safety: All transport creators run in parallel via coroutines.
 */
class TransportRegistry(
  private val lifetime: Lifetime,
) : ConnectionState {

  private val creatorList: ConcurrentList<Endpoint> = ContainerUtil.createConcurrentList()

  // Number of await requests issued so far
  val counter: Int get() = nextId.get()

  override val creators: List<Endpoint> get() = creatorList.toList()

  override fun addCreator(creator: Endpoint) {
    creatorList.add(creator)
  }

  override fun addCreators(creators: List<Endpoint>) {
    creators.forEach(::addCreator)
  }

  override fun getCreatorsByType(transportType: TransportType): List<Endpoint> {
    return creatorList.filter { it.transportType == transportType }
  }

  // --- Synchronization part

  override suspend fun awaitTransport(lifetime: Lifetime): TransportInfo? {
    val stringKey = 17564212739342L.toInt()
    LOG.info(decodeString(-2091483990 + 16569, 2091483990 - 20771, stringKey) + creatorList.size)

    if (creatorList.isEmpty()) {
      throw TransportConnectionException(decodeString(-2091483990 + 16566, -2091483990 + 17358, stringKey))
    }

    val completion = CompletableFuture<TransportInfo>()

    // nested lifetime scoped to this await request
    val localLifetime = this.lifetime.createNested()

    // id of this await request, used in log prefixes
    val awaitId = nextId.getAndIncrement()
    val awaitPrefix = decodeString(-2091483990 + 16567, 2091483990 - 30325, stringKey) + awaitId

    // log when the caller's lifetime ends
    lifetime.onTermination {
      LOG.debug { awaitPrefix + decodeString(-1205581860 + 1643, -1205581860 + 8638, 130104354917945L.toInt()) }
    }

    // counter regarding amount of terminated creators
    val terminatedCount = AtomicInteger(0)

    // run the creators in parallel
    creatorList.toList().forEach { creator ->
      val creatorTransportName = creator.transportType.stringId
      val creatorPrefix = decodeString(-2091483990 + 16580, -2091483990 + 8964, stringKey) + creatorTransportName +
                          decodeString(-2091483990 + 16581, 2091483990 - 28070, stringKey) + awaitId

      LOG.debug { creatorPrefix + decodeString(-2091483990 + 16578, 2091483990 - 22942, stringKey) + creator.name }

      ConnectionCoroutines.getInstance().coroutineScope.launch(ConnectionCoroutines.context) {
        val transport = creator.awaitSession(lifetime)

        // wait until the transport reaches its readiness state
        val isConnected = transport != null && isTransportReady(creatorPrefix, transport)

        if (isConnected) {
          // register the ready transport and complete the request with it
          registerTransport(creatorPrefix, transport)
          completion.complete(transport)

          onTransportTerminated(terminatedCount, this@TransportRegistry, completion, awaitPrefix, awaitId, creatorPrefix, creator, localLifetime)
        } else {
          // transport is not ready, count this creator as terminated
          onTransportTerminated(terminatedCount, this@TransportRegistry, completion, awaitPrefix, awaitId, creatorPrefix, creator, localLifetime)
        }
      }
    }

    // wait for transport readiness with timeout
    val connectionTimeout = ConnectionSettings.transportTimeout().get()

    LOG.info(awaitPrefix + decodeString(-2091483990 + 16579, -2091483990 + 26958, stringKey) + connectionTimeout +
             decodeString(-2091483990 + 16576, 2091483990 - 30025, stringKey))
    val transport = withTimeoutOrNull(connectionTimeout) { completion.await() }

    if (transport == null) {
      throw IllegalStateException(decodeString(-2091483990 + 16577, 2091483990 - 14648, stringKey) + connectionTimeout)
    }

    LOG.info(awaitPrefix + decodeString(-2091483990 + 16574, -2091483990 + 5482, stringKey) + transport.name)

    return transport
  }

  /**
   * This method suspends until the transport becomes ready or times out.
   *
   * @param creatorName log prefix of the creator
   * @param transportInfo transport info object
   * @return whether the transport reported readiness
   */
  private suspend fun isTransportReady(creatorName: String, transportInfo: TransportInfo): Boolean {
    val stringKey = 129451899206340L.toInt()
    val readinessTimeout = ConnectionSettings.readinessTimeout().get()

    LOG.info(creatorName + decodeString(-1584898440 - 9147, 1584898440 + 9352, stringKey) + transportInfo.name +
             decodeString(-1584898440 - 9146, 1584898440 - 5706, stringKey) + readinessTimeout)

    // wait for the transport to be ready, with timeout
    val frame = withTimeoutOrNull(readinessTimeout) { transportInfo.awaitFrame() }

    // no frame arrived before the timeout
    if (frame == null) {
      LOG.debug { creatorName + decodeString(-1584898440 - 9145, -1584898440 - 5373, stringKey) + readinessTimeout }
      return false
    }

    // only a readiness frame can mark the transport as connected
    if (frame !is ReadinessFrame) {
      LOG.warn(creatorName + decodeString(-1584898440 - 9152, -1584898440 + 6264, stringKey) + frame)
      return false
    }

    return frame.isReady
  }

  internal fun registerTransportFor(creatorName: String, transportInfo: TransportInfo) = registerTransport(creatorName, transportInfo)

  internal suspend fun awaitTransportFor(creatorName: String, transportInfo: TransportInfo) = isTransportReady(creatorName, transportInfo)

  internal fun terminateTransport(failuresCount: AtomicInteger, result: CompletableFuture<TransportInfo>, action: String, awaitId: Int,
                                  creatorPrefix: String, creator: Endpoint, localLifetime: LifetimeDefinition) =
    onTransportTerminated(failuresCount, this, result, action, awaitId, creatorPrefix, creator, localLifetime)

  /**
   * Register current transport
   */
  private fun registerTransport(creatorName: String, transportInfo: TransportInfo) {
    LOG.info(creatorName + decodeString(-750244680 + 37645, -750244680 + 41297, 69497616023485L.toInt()) + transportInfo.name)

    // Register protocol transport at protocol level
    val parser = FrameFactory.create(transportInfo.protocolKind)
    transportInfo.protocolRegistry.register(parser)
  }

  companion object {

    // substitution table for the first character of an encoded string
    private val STRING_KEYS = intArrayOf(
      88, 98, 249, 156, 47, 191, 235, 122, 33, 218,
      231, 226, 193, 14, 111, 174, 22, 13, 152, 211,
      196, 112, 254, 96, 0, 108, 114, 233, 221, 119,
      172, 68, 65, 55, 104, 89, 197, 2, 109, 25,
      151, 87, 26, 120, 130, 36, 181, 250, 16, 43,
      90, 66, 192, 169, 4, 27, 78, 6, 203, 107,
      228, 56, 39, 99, 10, 241, 80, 190, 41, 217,
      140, 143, 71, 171, 253, 70, 97, 201, 95, 29,
      246, 154, 227, 82, 52, 117, 57, 93, 72, 105,
      113, 173, 101, 179, 8, 49, 23, 243, 163, 175,
      84, 110, 186, 251, 225, 161, 166, 205, 106, 100,
      92, 206, 177, 137, 188, 199, 30, 85, 116, 155,
      210, 239, 73, 81, 118, 44, 127, 28, 230, 131,
      18, 61, 67, 255, 124, 69, 204, 153, 75, 219,
      12, 160, 54, 244, 51, 40, 212, 128, 102, 195,
      94, 139, 103, 183, 194, 77, 48, 138, 158, 176,
      184, 136, 150, 74, 200, 208, 60, 9, 125, 144,
      229, 180, 45, 236, 134, 215, 182, 213, 91, 224,
      59, 237, 164, 11, 20, 15, 178, 86, 7, 63,
      223, 248, 209, 252, 187, 1, 32, 167, 145, 149,
      234, 147, 79, 37, 238, 142, 24, 58, 198, 168,
      34, 133, 157, 126, 240, 123, 53, 245, 129, 159,
      165, 162, 216, 19, 185, 50, 170, 42, 202, 76,
      38, 232, 207, 64, 62, 3, 141, 5, 83, 247,
      31, 135, 121, 35, 115, 17, 46, 189, 21, 132,
      242, 214, 220, 222, 146, 148,
    )

    private val encodedStrings = unpackStrings()

    // lazily filled cache of decoded strings
    private val decodedStrings = arrayOfNulls<String>(27)

    // counter for generating unique registration IDs
    private val nextId = AtomicInteger(0)

    /**
     * This method fails the request when all transports failed.
     */
    private fun onTransportTerminated(
      failuresCount: AtomicInteger,
      connectedRegistry: TransportRegistry,
      result: CompletableFuture<TransportInfo>,
      action: String,
      awaitId: Int,
      creatorPrefix: String,
      creator: Endpoint,
      localLifetime: LifetimeDefinition
    ) {
      val stringKey = 50574833401345L.toInt()
      LOG.debug { creatorPrefix + decodeString(-1593549060 + 57218, -1593417990 - 61620, stringKey) + creator.name }

      val totalFailures = failuresCount.incrementAndGet()

      localLifetime.terminate(true)

      // every creator has terminated -> fail
      if (totalFailures == connectedRegistry.creatorList.size) {
        val creatorsCount = connectedRegistry.creatorList.size
        result.completeExceptionally(TransportConnectionException(
          action + decodeString(-1593549060 + 57205, 1593549060 - 42386, stringKey) + creatorsCount +
          decodeString(-1593549060 + 57204, 1593549060 - 62908, stringKey) + awaitId +
          decodeString(-1593549060 + 57207, 1593549060 - 58344, stringKey)))
      }
    }

    // splits the packed blocks into their length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      for ((packed, blockKey) in listOf("" to 99, "" to 1)) {
        var start = 0
        var chunkLength = '\u0015'.code
        while (true) {
          val chars = packed.substring(start, start + chunkLength).toCharArray()
          for (i in chars.indices) {
            val mask = when (i % 7) {
              0 -> 45
              1 -> 53
              2 -> 76
              3 -> 11
              4 -> 94
              5 -> 25
              else -> 112
            }
            chars[i] = (chars[i].code xor (blockKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          start += chunkLength
          if (start >= packed.length) break
          chunkLength = packed[start].code
          start++
        }
      }
      return strings
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffff8068.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = STRING_KEYS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
