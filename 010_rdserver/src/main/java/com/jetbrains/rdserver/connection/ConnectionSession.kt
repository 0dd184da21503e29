package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.A.X
import com.intellij.platform.split.connection.A.g
import com.intellij.platform.split.connection.A.r
import com.intellij.platform.split.connection.A.z
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ConnectionInfo
import com.jetbrains.rdserver.session.FeatureFlags
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionSession(
  val host: FeatureFlags, 
  val connectionInfo: ConnectionInfo,
  private val isHost: Boolean
) {
  val clientName: String = connectionInfo.clientName
  
  val clientId: String = connectionInfo.clientId
  
  private val lifetime = LifetimeDefinition()
  private val stateFuture = CompletableFuture<ConfirmationState>()
  private val resultFuture = CompletableFuture<Pair<z?, ConfirmationState>>()
  
  private val wires = mutableListOf<z>()
  
  private var activeWire: z? = null
  
  private val confirmationStarted = AtomicBoolean()

  init {
    stateFuture.thenAccept { onStateChanged(it) }

    lifetime.onTermination { onTerminated() }
    
    resultFuture.handle { flow, _ -> adviseFlow(flow) }
  }

  fun terminate() {
    lifetime.terminate()
  }

  private fun onTerminated() {
    val seed = 42205706030628L.toInt()
    if (log.isDebugEnabled) {
      log.debug(decodeString(-937585984, 937559666, seed) + clientName + decodeString(-937585983, -937559720, seed), null)
    }
    host.onSessionTerminated(this)
  }

  private fun adviseFlow(flow: Pair<z?, ConfirmationState>) {
    val (flowFlow, _) = flow
    val view = flowFlow?.v()
    if (view == null) {
      lifetime.terminate()
      return
    }
    
    view.advise(lifetime.lifetime) { state ->  
      if (state == X.w ||
          state == r.w) {
        return@advise
      }
      
      lifetime.terminate()
    }
  }

  private fun onStateChanged(s: ConfirmationState?) {
    when (s) {
      ConfirmationState.USER_DECLINED, ConfirmationState.LIMIT_REACHED -> {
        resultFuture.complete(null to s!!)
        return
      }

      else -> {}
    }

    if (activeWire != null) {
      return completeWithState(s!!)
    }

    val timer = Duration.ofSeconds(2)
    val future = timer.delayFuture()
    future.thenAccept { onDelayElapsed(s!!) }
  }

  private fun onDelayElapsed(s: ConfirmationState) {
    completeWithState(s)
  }

  private fun completeWithState(s: ConfirmationState) {
    val seed = 87906659751863L.toInt()
    if (resultFuture.isDone) {
      return
    }

    val selectedWire = activeWire ?: wires.first()

    if (log.isDebugEnabled) {
      log.debug(decodeString(1564101471, 1564113928, seed) + selectedWire.v() + decodeString(1564101470, 1564108732, seed) + clientName, null)
    }

    resultFuture.complete(selectedWire to s)
  }

  private fun requestConfirmation(connectionInfo: ConnectionInfo, wire: z) {
    if (confirmationStarted.compareAndSet(false, true)) {
      host.askForConfirmationIfNeeded(clientName, connectionInfo, wire, stateFuture)
    }
  }
  
  private fun needsConfirmation(wire: z): Boolean {
    return wire.v()?.v()?.O() == true
  }
  
  fun connect(wire: z, connectionInfo: ConnectionInfo): CompletableFuture<g> {
    val seed = 24936667603442L.toInt()
    if (needsConfirmation(wire) && activeWire == null) {
      if (log.isDebugEnabled) {
        log.debug(decodeString(87489822, 87462917, seed) + wire.v() + decodeString(87489823, -87463536, seed), null)
      }

      activeWire = wire

      if (stateFuture.isDone) {
        if (log.isDebugEnabled) {
          log.debug(decodeString(87489808, 87481304, seed) + stateFuture.get(), null)
        }

        completeWithState(stateFuture.get())
      }
    }

    synchronized(wires) { wires.add(wire) }
    if (log.isDebugEnabled) {
      log.debug(decodeString(87489810, -87471203, seed) + wire.v() + decodeString(87489811, 87463500, seed) + clientName, null)
    }

    requestConfirmation(connectionInfo, wire)

    return resultFuture.handle { describe, _ -> decideAcceptance(wire, describe) }
  }

  private fun decideAcceptance(wire: z, outcome: Pair<z?, ConfirmationState>): g {
    val seed = 13188350843595L.toInt()
    val flow = outcome.first
    val result = outcome.second

    if (log.isDebugEnabled) {
      log.debug(decodeString(-1493727696, -1493697057, seed) + wire.v() + decodeString(-1493727693, -1493725819, seed) + flow?.v() + decodeString(-1493727694, -1493720599, seed) + result, null)
    }

    val acceptance = flow === wire || flow == null
    if (log.isDebugEnabled) {
      log.debug(decodeString(-1493727691, 1493713035, seed) + acceptance, null)
    }
    
    if (!acceptance) {
      return g.DECLINED
    }
    
    return when(result) {
      ConfirmationState.USER_DECLINED -> g.USER_DECLINED
      ConfirmationState.ACCEPTED -> g.ACCEPTED
      ConfirmationState.LIMIT_REACHED -> g.GUEST_LIMIT_REACHED
      ConfirmationState.PW_REQUIRED -> g.PASSWORD_REQUIRED
    }
  }

  companion object {
    // Per-position masks applied while building the string table.
    private val CHUNK_MASK = intArrayOf(45, 45, 120, 126, 68, 102, 6)

    // Offsets chosen by the first character of an encoded string.
    private val DECODE_SHIFTS = intArrayOf(
      65, 120, 194, 218, 246, 138, 155, 229, 62, 187,
      70, 243, 103, 186, 61, 85, 198, 147, 99, 216,
      254, 16, 208, 213, 80, 52, 90, 35, 247, 255,
      154, 84, 76, 46, 174, 79, 131, 178, 54, 161,
      58, 252, 111, 92, 242, 214, 166, 29, 107, 202,
      110, 142, 171, 19, 203, 73, 207, 234, 140, 42,
      219, 245, 129, 22, 101, 11, 215, 66, 78, 106,
      104, 212, 222, 177, 167, 74, 8, 18, 39, 236,
      223, 210, 239, 53, 75, 57, 192, 180, 199, 59,
      24, 160, 249, 55, 235, 188, 146, 151, 182, 116,
      33, 127, 204, 0, 13, 112, 230, 32, 86, 36,
      189, 190, 226, 169, 45, 185, 96, 217, 38, 115,
      253, 231, 143, 9, 227, 183, 26, 98, 88, 82,
      15, 130, 220, 87, 2, 69, 144, 173, 56, 200,
      240, 3, 25, 150, 95, 72, 205, 211, 162, 168,
      21, 191, 196, 124, 165, 224, 164, 97, 197, 128,
      37, 134, 71, 172, 170, 68, 159, 63, 64, 89,
      1, 225, 113, 40, 91, 133, 28, 201, 181, 153,
      184, 50, 81, 193, 209, 149, 206, 232, 31, 41,
      248, 48, 122, 237, 83, 93, 77, 221, 238, 148,
      105, 117, 244, 23, 7, 34, 14, 10, 4, 152,
      136, 163, 241, 100, 44, 109, 179, 60, 135, 43,
      108, 102, 228, 125, 158, 126, 141, 251, 123, 121,
      157, 6, 118, 30, 20, 175, 5, 114, 94, 176,
      67, 233, 51, 156, 132, 250, 12, 139, 47, 137,
      195, 49, 119, 27, 145, 17
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the length-prefixed data blocks into the encoded string table.
    init {
      val strings = arrayOfNulls<String>(22)
      var count = 0
      var data = ""
      var chunkLength = 17
      var offset = -1
      var key = 3
      var lastBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASK[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < data.length) {
          chunkLength = data[offset].code
          continue
        }
        if (lastBlock) break
        data = ""
        chunkLength = 36
        offset = -1
        key = 96
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(22)
    }

    private val log = logger<ConnectionSession>()

    // Decodes one entry of the string table on first use and caches it.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      val index = (id xor seed xor 0x1cea) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = DECODE_SHIFTS[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
