/*
 * Runs one traced connection setup: it opens a telemetry span, waits under a timeout for a
 * ConnectionSetupBlock result and hands a non-null result to handler.process. A timeout logs a
 * warning and returns without flagging the span, while any other throwable except cancellation
 * marks the span ERROR and is rethrown. Span names and log text come from the companion's
 * decodeString, which decodes one entry of a table that the companion init builds once, then
 * caches it. The companion is initialized before its first use, so the table exists before run
 * formats any name.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.A.O.A.f
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Each value is read once per run; options goes only to ConnectionSetupBlock, and transport and
 * connectionName appear only in the timeout warning.
 */
internal class TracedConnectionCoroutine(
  private val parentLifetime: Lifetime,
  private val transport: TransportType,
  private val connectionName: String,
  private val handler: FeatureFlags,
  private val autoClose: Boolean,
  private val options: f,
) {
  /**
   * The span is ended in finally on every path: success, timeout return, failure and cancellation.
   */
  suspend fun run() {
    val tracer = TelemetryManager.getTracer(RDCT)
    val spanName = decodeString(2121064896, -2121057607, 2121062097)
    // A second span named with a suffix is started and ended at once, so it records only the
    // moment the run began, separate from the main span that covers the whole setup.
    tracer.spanBuilder(spanName + decodeString(2121064897, 2121068692, 2121062097)).startSpan().end()
    val span = tracer.spanBuilder(spanName).startSpan()
    try {
      // The scope from makeCurrent is closed by use before finally ends the span, so the previous
      // context is restored first.
      span.makeCurrent().use {
        // This nested lifetime is given only to ConnectionSetupBlock; handler.process below
        // receives parentLifetime instead.
        val connectionLifetime = parentLifetime.createNested()

        // Gives up on the connection setup when it does not finish within the configured timeout.
        val result = withTimeoutOrNull(com.intellij.platform.split.connection.v.A.z.a.z().O()
        ) {
          ConnectionSetupBlock(options, connectionLifetime).get()
        }

        // A null result means the timeout elapsed, because withTimeoutOrNull returns null rather
        // than throwing in that case; the span keeps its default status.
        if (result == null) {
          Log.logger().warn(decodeString(2121064900, 2121061943, 2121062097) + transport + decodeString(2121064901, 2121067364, 2121062097) + connectionName + decodeString(2121064902, 2121041176, 2121062097))
          return
        }
        // Reached only with a completed setup result; the EDT scheduler and the autoClose flag are
        // forwarded unchanged.
        handler.process(parentLifetime, result, EdtScheduler, autoClose)
      }
    } catch (ex: Throwable) {
      // Cancellation is normal coroutine shutdown, so only other failures flag the span; every
      // throwable is still rethrown.
      if (ex !is CancellationException) span.setStatus(StatusCode.ERROR)
      throw ex
    } finally {
      span.end()
    }
  }

  companion object {
    /**
     * Cache of decoded strings indexed by the same slot as encodedStrings; a null entry means not
     * yet decoded.
     */
    private val decodedStrings = arrayOfNulls<String>(8)
    /**
     * Filled once by init and only read afterwards.
     */
    private val encodedStrings: Array<String?>

    // Decrypts the encoded string table; the first part uses key 23, the second part key 75.
    init {
      val strings = arrayOfNulls<String>(8)
      var index = 0
      var part = ""
      var partLength = part.length
      // Each segment of part is length-prefixed: the first length is fixed here, and every later
      // one is read from the character that follows the previous segment.
      var partLen = 33
      var partPos = -1
      var xorVal = 23
      var secondPart = false

      while (true) {
        partPos += 1
        val substringChars = part.substring(partPos, partPos + partLen).toCharArray()
        var i = 0
        do {
          // The per-character key cycles with period 7, and each is combined with the current
          // part's xorVal, so equal plain characters seven positions apart share a key.
          val xorKey = when (i % 7) {
            0 -> 12
            1 -> 78
            2 -> 58
            3 -> 15
            4 -> 20
            5 -> 46
            else -> 114
          }
          // XOR is its own inverse, so applying the same key stream undoes the encoding one
          // character at a time.
          substringChars[i] = (substringChars[i].code xor (xorVal xor xorKey)).toChar()
          i += 1
        } while (i < substringChars.size)

        strings[index++] = String(substringChars).intern()
        // Skips past the segment; partPos now points at the next length character, if any.
        partPos += partLen
        if (partPos < partLength) {
          partLen = part[partPos].code
          continue
        }
        // The second part is the last one; without this flag the loop would reset to the second
        // part forever.
        if (secondPart) break
        part = ""
        partLength = part.length
        partLen = 20
        partPos = -1
        xorVal = 75
        secondPart = true
      }

      encodedStrings = strings
    }

    // Decrypts the string selected by the arguments and caches it.
    private fun decodeString(partPos: Int, intIndex: Int, hashCode: Int): String {
      // Only the low 16 bits select the slot, so callers that differ in their higher bits can
      // still share one slot.
      val uniqueId = (partPos xor hashCode xor 0x3711) and 0xffff;
      // Decoding runs only once per slot; later calls return the interned cached value.
      if (decodedStrings[uniqueId] == null) {
        val values = encodedStrings[uniqueId]!!.toCharArray();
        // The first encoded character's low byte picks the starting key from a 256-entry table, so
        // the key depends on the stored data and not on the arguments.
        val key = when (values[0].code and 0xff) {
          0 -> 111;
          1 -> 4;
          2 -> 93;
          3 -> 82;
          4 -> 16;
          5 -> 103;
          6 -> 3;
          7 -> 79;
          8 -> 8;
          9 -> 148;
          10 -> 2;
          11 -> 121;
          12 -> 27;
          13 -> 229;
          14 -> 100;
          15 -> 50;
          16 -> 133;
          17 -> 80;
          18 -> 165;
          19 -> 211;
          20 -> 177;
          21 -> 138;
          22 -> 250;
          23 -> 94;
          24 -> 17;
          25 -> 220;
          26 -> 104;
          27 -> 146;
          28 -> 117;
          29 -> 139;
          30 -> 44;
          31 -> 99;
          32 -> 163;
          33 -> 233;
          34 -> 19;
          35 -> 68;
          36 -> 221;
          37 -> 173;
          38 -> 170;
          39 -> 35;
          40 -> 45;
          41 -> 29;
          42 -> 74;
          43 -> 122;
          44 -> 41;
          45 -> 135;
          46 -> 123;
          47 -> 42;
          48 -> 131;
          49 -> 190;
          50 -> 143;
          51 -> 248;
          52 -> 39;
          53 -> 157;
          54 -> 186;
          55 -> 231;
          56 -> 142;
          57 -> 185;
          58 -> 213;
          59 -> 192;
          60 -> 113;
          61 -> 153;
          62 -> 109;
          63 -> 64;
          64 -> 150;
          65 -> 6;
          66 -> 85;
          67 -> 20;
          68 -> 81;
          69 -> 199;
          70 -> 125;
          71 -> 119;
          72 -> 38;
          73 -> 101;
          74 -> 176;
          75 -> 212;
          76 -> 244;
          77 -> 13;
          78 -> 0;
          79 -> 25;
          80 -> 151;
          81 -> 118;
          82 -> 129;
          83 -> 69;
          84 -> 243;
          85 -> 222;
          86 -> 34;
          87 -> 158;
          88 -> 65;
          89 -> 140;
          90 -> 251;
          91 -> 147;
          92 -> 152;
          93 -> 183;
          94 -> 32;
          95 -> 219;
          96 -> 164;
          97 -> 204;
          98 -> 215;
          99 -> 12;
          100 -> 66;
          101 -> 194;
          102 -> 90;
          103 -> 189;
          104 -> 83;
          105 -> 49;
          106 -> 126;
          107 -> 91;
          108 -> 195;
          109 -> 128;
          110 -> 62;
          111 -> 46;
          112 -> 201;
          113 -> 86;
          114 -> 92;
          115 -> 216;
          116 -> 120;
          117 -> 145;
          118 -> 162;
          119 -> 71;
          120 -> 160;
          121 -> 203;
          122 -> 255;
          123 -> 102;
          124 -> 53;
          125 -> 11;
          126 -> 166;
          127 -> 246;
          128 -> 72;
          129 -> 214;
          130 -> 108;
          131 -> 149;
          132 -> 40;
          133 -> 22;
          134 -> 240;
          135 -> 175;
          136 -> 106;
          137 -> 124;
          138 -> 33;
          139 -> 37;
          140 -> 10;
          141 -> 210;
          142 -> 180;
          143 -> 188;
          144 -> 60;
          145 -> 77;
          146 -> 136;
          147 -> 155;
          148 -> 208;
          149 -> 26;
          150 -> 107;
          151 -> 7;
          152 -> 97;
          153 -> 223;
          154 -> 236;
          155 -> 127;
          156 -> 227;
          157 -> 67;
          158 -> 197;
          159 -> 54;
          160 -> 89;
          161 -> 232;
          162 -> 178;
          163 -> 1;
          164 -> 253;
          165 -> 114;
          166 -> 206;
          167 -> 187;
          168 -> 179;
          169 -> 51;
          170 -> 30;
          171 -> 224;
          172 -> 116;
          173 -> 87;
          174 -> 112;
          175 -> 209;
          176 -> 14;
          177 -> 200;
          178 -> 169;
          179 -> 184;
          180 -> 205;
          181 -> 36;
          182 -> 105;
          183 -> 57;
          184 -> 18;
          185 -> 24;
          186 -> 31;
          187 -> 245;
          188 -> 181;
          189 -> 61;
          190 -> 56;
          191 -> 238;
          192 -> 174;
          193 -> 217;
          194 -> 59;
          195 -> 110;
          196 -> 28;
          197 -> 247;
          198 -> 76;
          199 -> 218;
          200 -> 115;
          201 -> 249;
          202 -> 154;
          203 -> 21;
          204 -> 58;
          205 -> 202;
          206 -> 193;
          207 -> 70;
          208 -> 172;
          209 -> 168;
          210 -> 241;
          211 -> 47;
          212 -> 73;
          213 -> 9;
          214 -> 5;
          215 -> 55;
          216 -> 48;
          217 -> 130;
          218 -> 88;
          219 -> 242;
          220 -> 171;
          221 -> 159;
          222 -> 43;
          223 -> 52;
          224 -> 167;
          225 -> 207;
          226 -> 15;
          227 -> 95;
          228 -> 98;
          229 -> 191;
          230 -> 75;
          231 -> 96;
          232 -> 235;
          233 -> 198;
          234 -> 226;
          235 -> 196;
          236 -> 84;
          237 -> 228;
          238 -> 141;
          239 -> 254;
          240 -> 161;
          241 -> 63;
          242 -> 225;
          243 -> 239;
          244 -> 23;
          245 -> 182;
          246 -> 144;
          247 -> 252;
          248 -> 78;
          249 -> 134;
          250 -> 132;
          251 -> 234;
          252 -> 230;
          253 -> 237;
          254 -> 137;
          else -> 156;
        };
        // The two low bytes of intIndex xor hashCode seed separate streams, one for even positions
        // and one for odd positions.
        val mask = intIndex xor hashCode;
        // Subtraction wraps into 0..255; for example, a low byte of 10 with key 20 gives -10,
        // which becomes 246.
        var part1: Int = (mask and 0xff) - key;
        if (part1 < 0) part1 += 256;
        var part2: Int = ((mask and 0xffff) ushr 8) - key;
        if (part2 < 0) part2 += 256;
        for (index in values.indices) {
          // Even and odd positions use independent state, so each stream advances every second
          // character.
          if (index % 2 == 0) {
            values[index] = (values[index].code xor part1).toChar();
            // The state is rotated right by 3 within 8 bits, for example 1 becomes 32, then mixed
            // with the just-decoded character, so each key depends on all earlier output in its
            // stream.
            part1 = (((part1 ushr 3) or (part1 shl 5)) xor values[index].code) and 0xff;
            continue;
          }
          values[index] = (values[index].code xor part2).toChar();
          part2 = (((part2 ushr 3) or (part2 shl 5)) xor values[index].code) and 0xff;
        }
        // Interning lets repeated calls hand back one shared String instance.
        decodedStrings[uniqueId] = String(values).intern();
      }
      // The non-null assertion holds because the branch above fills this slot whenever it was
      // empty.
      return decodedStrings[uniqueId]!!;
    }
  }
}
