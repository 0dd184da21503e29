/*
 * Wraps a SocketChannel that is already open as a ConnectionEndpoint, and on construction starts a
 * coroutine on Dispatchers.IO that watches the connection through its stages. That coroutine
 * finishes the connect, waits until the channel reports connected, then polls until it stops being
 * connected, and writes each stage into the `connected` property. The lifetime owns the coroutine:
 * it is launched with a soft-cancellation timeout from ConnectionSettings, and
 * closeChannelOnCancel cancels the job and closes the channel. Changes of `connected` are logged
 * through logConnectionStatus, and the log texts and the name prefix come from a companion table
 * that is decoded lazily and cached per slot.
 */
package com.intellij.platform.split.connection.api

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.platform.split.connection.settings.transport.timing.ConnectionSettings
import com.intellij.platform.split.connection.state.ClosedState
import com.intellij.platform.split.connection.state.Connecting
import com.intellij.platform.split.connection.state.ConnectionFailure
import com.intellij.platform.split.connection.state.ConnectionState
import com.intellij.platform.split.connection.state.ObservableProperty
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

/**
 * Automatically initiates monitoring of the connection until the [lifetime] gets terminated.
 */
internal class SocketConnection(lifetime: Lifetime, name: String, private val channel: SocketChannel) : ConnectionEndpoint {
  /**
   * The caller's name gets a decoded prefix, and every log line in this class starts with the
   * result.
   */
  override val name: String = decode(-979617180 - -18627, 979617180 - 46393, 96236352631779L.toInt()) + name

  /**
   * Set only by monitorConnection: Connecting once the channel reports connected, ClosedState when
   * it stops, and fail(ConnectionFailure) when connecting or monitoring throws.
   */
  override val connected: ObservableProperty = ObservableProperty()

  /**
   * Hands out the same channel object that the monitor polls and that closeChannelOnCancel closes,
   * so closing it from either side ends the monitoring loops.
   */
  override val byteChannel: ByteChannel = channel

  init {
    // Precondition: the channel must be open. The check runs before any listener or coroutine is
    // registered, so a rejected instance leaves nothing to clean up.
    if (!channel.isOpen) {
      throw IllegalArgumentException(this.name + decode(-979617180 - -18620, -979617180 - -20734, 96236352631779L.toInt()) +
                                     javaClass.simpleName + decode(-979617180 - -18621, 979617180 - 45318, 96236352631779L.toInt()))
    }
    // Subscribed before the monitor is launched, so the monitor's first state change can reach the
    // log.
    connected.adviseWithPrev(lifetime, ::logConnectionStatus)
    // The soft-cancellation timeout is read once here, at construction, and later setting changes
    // do not affect this instance.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decode(-979617180 - -18622, 979617180 - 27024, 96236352631779L.toInt()),
      ConnectionSettings.softCancellationTimeout().get(),
      ::closeChannelOnCancel,
      Dispatchers.IO
    ) { monitorConnection() }
  }

  /**
   * Runs the whole lifecycle in one coroutine; each failure path publishes a failure and returns,
   * while cancellation is rethrown so the job ends as cancelled.
   */
  private suspend fun monitorConnection() {
    // One seed is shared by every decode call in this method, and decode mixes it with each id and
    // key.
    val seed = 5543764039821L.toInt()
    // The short interval is used only while waiting for the connect to complete; the longer one is
    // used while the connection is up.
    val pollInterval = 10.milliseconds
    val connectedPollInterval = 50.milliseconds
    try {
      try {
        ConnectionLog.get().debug { name + decode(-1038729750 - -10851, 1038729750 + 2080, seed) }
        ConnectionLog.get().trace { name + decode(-1038729750 - -10840, 1038729750 - 10657, seed) }
        // runInterruptible lets cancellation interrupt a blocking finishConnect. On a non-blocking
        // channel the call can return false before the connection exists, which the polling loop
        // below handles.
        runInterruptible { channel.finishConnect() }
      }
      catch (t: Throwable) {
        // Anything thrown while completing the connect ends monitoring here with a failure state
        // and does not reach the outer catch blocks.
        ConnectionLog.get().warn(name + decode(-1038729750 - -10841, 1038729750 - 616, seed), t)
        connected.fail(ConnectionFailure(t))
        return
      }
      ConnectionLog.get().trace { name + decode(-1038729750 - -10838, -1038729750 - -10948, seed) }
      // Polls every 10 ms until the channel connects, or until it is closed elsewhere, for example
      // by closeChannelOnCancel. Each delay is also a cancellation point.
      while (!channel.isConnected && channel.isOpen) {
        delay(pollInterval)
      }
      // Closed before it ever connected: reported as an IOException failure, and Connecting is
      // never published.
      if (!channel.isOpen) {
        ConnectionLog.get().trace { name + decode(-1038729750 - -10839, 1038729750 + 4738, seed) }
        connected.fail(ConnectionFailure(IOException(decode(-1038729750 - -10844, -1038729750 - 10361, seed))))
        return
      }
      ConnectionLog.get().debug { name + decode(-1038729750 - -10845, -1038729750 - -15311, seed) }
      connected.set(Connecting)
      ConnectionLog.get().debug { name + decode(-1038729750 - -10842, -1038729750 - 363, seed) }
      try {
        // Polls every 50 ms and exits normally once isConnected turns false, for example after the
        // channel is closed.
        while (channel.isConnected) {
          delay(connectedPollInterval)
        }
      }
      catch (t: Throwable) {
        // Publishes ClosedState even when the wait is cancelled, then rethrows. A cancellation
        // goes on to the rethrowing handler below; any other throwable reaches the last catch,
        // which replaces ClosedState with a failure.
        ConnectionLog.get().debug { name + decode(-1038729750 - -10864, -1038729750 - 7823, seed) }
        connected.set(ClosedState)
        throw t
      }
      ConnectionLog.get().debug { name + decode(-1038729750 - -10843, -1038729750 - -1858, seed) }
      // Normal end: the peer or another caller ended the connection, and the method returns
      // without an error.
      connected.set(ClosedState)
      ConnectionLog.get().debug { name + decode(-1038729750 - -10865, -1038729750 - 15278, seed) }
    }
    catch (ce: CancellationException) {
      // java.util.concurrent.CancellationException is the type that kotlinx.coroutines uses for
      // cancellation, so rethrowing keeps the coroutine cancelled and does not turn it into a
      // failure.
      ConnectionLog.get().debug { name + decode(-1038729750 - -10862, 1038729750 - 3198, seed) }
      throw ce
    }
    catch (t: Throwable) {
      // Any other error during monitoring becomes a failure state, with the exception message
      // appended to the log text.
      ConnectionLog.get().warn(name + decode(-1038729750 - -10863, 1038729750 + 6716, seed) + t.message, t)
      connected.fail(ConnectionFailure(t))
    }
  }

  /**
   * Cancels the monitor job first, then closes the channel if it is still open; closing also wakes
   * a thread blocked in finishConnect. Errors from close are logged and swallowed, except the two
   * cancellation types.
   */
  private fun closeChannelOnCancel(job: Job) {
    job.cancel()
    if (channel.isOpen) {
      try {
        channel.close()
      }
      catch (pce: ProcessCanceledException) {
        // ProcessCanceledException is the platform's cancellation signal and must not be swallowed
        // by the generic handler below.
        throw pce
      }
      catch (ce: CancellationException) {
        throw ce
      }
      catch (t: Throwable) {
        ConnectionLog.get().warn(null, t)
      }
    }
  }

  /**
   * previous is empty on the first notification, and asNullable then passes null to
   * monitorConnectionStatus. The formatted line is logged at info level.
   */
  private fun logConnectionStatus(previous: Maybe<ConnectionState?>, status: ConnectionState) {
    ConnectionLog.get().info(monitorConnectionStatus(previous.asNullable, status))
  }

  companion object {
    /**
     * 24 entries filled once by the companion init; decode indexes into this array by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same size and slots as encodedStrings, and each entry stays null until decode first needs
     * it.
     */
    private val decodedStrings: Array<String?>

    // Builds the table of encoded string constants from the packed blobs.
    init {
      val strings = arrayOfNulls<String>(24)
      var count = 0
      var blob = ""
      // Length of the first chunk. Each later chunk's length is read from the character that
      // follows the previous chunk.
      var chunkLength = 8
      // Starts at -1 because each pass first increments past the length character. The first chunk
      // covers positions 0 to 7; after it, position is 8, the next length is read there, and the
      // next pass starts at 9.
      var position = -1
      var key = 42
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 characters and is combined with the current blob's key, so
          // the same character decodes differently at different offsets.
          val mask = when (index % 7) {
            0 -> 30
            1 -> 86
            2 -> 21
            3 -> 86
            4 -> 81
            5 -> 121
            else -> 95
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interned so that equal constants share one instance; count gives the next free slot.
        strings[count++] = String(chars).intern()
        position += chunkLength
        // Characters remain in this blob, so another length-prefixed chunk follows; otherwise it
        // switches blobs or stops.
        if (position < blob.length) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        // The second blob uses its own key and starting chunk length, and lastBlob ensures the
        // loop ends once that blob is used up.
        blob = ""
        chunkLength = 7
        position = -1
        key = 98
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(24)
    }

    // Decodes and caches a string constant from the encoded table.
    private fun decode(id: Int, key: Int, seed: Int): String {
      // The slot must land in 0 to 23, because any other value makes the array access throw.
      val slot = (id xor seed xor 0x70c7) and 0xffff
      // Decodes on first request only; later calls return the cached interned string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The per-string offset comes from a 256-entry table indexed by the low byte of the first
        // encoded character.
        val offset = when (chars[0].code and 0xff) {
          0 -> 206
          1 -> 1
          2 -> 169
          3 -> 29
          4 -> 60
          5 -> 92
          6 -> 129
          7 -> 193
          8 -> 204
          9 -> 255
          10 -> 155
          11 -> 9
          12 -> 117
          13 -> 28
          14 -> 79
          15 -> 138
          16 -> 236
          17 -> 42
          18 -> 6
          19 -> 59
          20 -> 93
          21 -> 10
          22 -> 180
          23 -> 182
          24 -> 214
          25 -> 248
          26 -> 15
          27 -> 31
          28 -> 160
          29 -> 0
          30 -> 213
          31 -> 150
          32 -> 148
          33 -> 68
          34 -> 26
          35 -> 32
          36 -> 234
          37 -> 94
          38 -> 85
          39 -> 90
          40 -> 231
          41 -> 200
          42 -> 17
          43 -> 216
          44 -> 87
          45 -> 56
          46 -> 99
          47 -> 144
          48 -> 224
          49 -> 131
          50 -> 174
          51 -> 44
          52 -> 34
          53 -> 137
          54 -> 118
          55 -> 218
          56 -> 11
          57 -> 143
          58 -> 217
          59 -> 7
          60 -> 50
          61 -> 12
          62 -> 108
          63 -> 113
          64 -> 161
          65 -> 194
          66 -> 233
          67 -> 210
          68 -> 58
          69 -> 212
          70 -> 46
          71 -> 135
          72 -> 247
          73 -> 101
          74 -> 23
          75 -> 122
          76 -> 171
          77 -> 107
          78 -> 49
          79 -> 104
          80 -> 130
          81 -> 38
          82 -> 149
          83 -> 78
          84 -> 95
          85 -> 115
          86 -> 124
          87 -> 41
          88 -> 84
          89 -> 196
          90 -> 126
          91 -> 91
          92 -> 45
          93 -> 54
          94 -> 203
          95 -> 246
          96 -> 225
          97 -> 132
          98 -> 153
          99 -> 35
          100 -> 141
          101 -> 178
          102 -> 176
          103 -> 187
          104 -> 241
          105 -> 175
          106 -> 128
          107 -> 197
          108 -> 136
          109 -> 83
          110 -> 125
          111 -> 48
          112 -> 119
          113 -> 86
          114 -> 139
          115 -> 89
          116 -> 110
          117 -> 199
          118 -> 81
          119 -> 30
          120 -> 154
          121 -> 36
          122 -> 198
          123 -> 195
          124 -> 65
          125 -> 3
          126 -> 167
          127 -> 249
          128 -> 114
          129 -> 152
          130 -> 133
          131 -> 4
          132 -> 191
          133 -> 147
          134 -> 39
          135 -> 82
          136 -> 237
          137 -> 67
          138 -> 215
          139 -> 253
          140 -> 63
          141 -> 55
          142 -> 25
          143 -> 240
          144 -> 250
          145 -> 120
          146 -> 71
          147 -> 207
          148 -> 103
          149 -> 123
          150 -> 190
          151 -> 51
          152 -> 111
          153 -> 70
          154 -> 75
          155 -> 156
          156 -> 140
          157 -> 173
          158 -> 33
          159 -> 77
          160 -> 18
          161 -> 43
          162 -> 165
          163 -> 252
          164 -> 19
          165 -> 14
          166 -> 177
          167 -> 146
          168 -> 127
          169 -> 73
          170 -> 221
          171 -> 98
          172 -> 238
          173 -> 106
          174 -> 112
          175 -> 97
          176 -> 37
          177 -> 2
          178 -> 235
          179 -> 157
          180 -> 57
          181 -> 13
          182 -> 179
          183 -> 61
          184 -> 116
          185 -> 96
          186 -> 232
          187 -> 243
          188 -> 47
          189 -> 162
          190 -> 208
          191 -> 185
          192 -> 163
          193 -> 245
          194 -> 172
          195 -> 64
          196 -> 254
          197 -> 27
          198 -> 74
          199 -> 209
          200 -> 69
          201 -> 227
          202 -> 53
          203 -> 168
          204 -> 142
          205 -> 226
          206 -> 181
          207 -> 222
          208 -> 189
          209 -> 100
          210 -> 228
          211 -> 158
          212 -> 229
          213 -> 102
          214 -> 145
          215 -> 151
          216 -> 134
          217 -> 170
          218 -> 16
          219 -> 192
          220 -> 109
          221 -> 223
          222 -> 205
          223 -> 20
          224 -> 5
          225 -> 52
          226 -> 88
          227 -> 244
          228 -> 8
          229 -> 80
          230 -> 242
          231 -> 220
          232 -> 24
          233 -> 186
          234 -> 251
          235 -> 121
          236 -> 166
          237 -> 72
          238 -> 188
          239 -> 183
          240 -> 22
          241 -> 105
          242 -> 230
          243 -> 40
          244 -> 202
          245 -> 219
          246 -> 164
          247 -> 21
          248 -> 184
          249 -> 201
          250 -> 62
          251 -> 159
          252 -> 239
          253 -> 66
          254 -> 211
          else -> 76
        }
        // The low byte and the next byte of key xor seed, each minus offset modulo 256, give the
        // two starting keys. For example, a low byte of 10 with offset 20 gives -10, which wraps
        // to 246.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate key streams. After each character the key is rotated
        // right by 3 within 8 bits, so 1 becomes 32, and then XORed with the decoded character, so
        // each output depends on earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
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
