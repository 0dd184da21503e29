/*
 * Decides how each backend tool window is extracted for a client session and returns a
 * ToolWindowExtractorMode. getBackendToolWindowMode tries a registry override, declared extractors
 * and factories, then the built-in id table in getDefaultMode, and finally maps unsupported modes
 * to DISABLE for controller sessions. The ids, registry keys and message keys it compares against
 * are held in an encoded table. Object initialization unpacks that table once, before any method
 * runs, and decodeString decodes entries lazily into a cache.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {
  // Per-position masks used when unpacking the encoded string table
  private val unpackMasks = intArrayOf(80, 102, 5, 29, 108, 69, 70)

  // Substitution table selecting the start key from the first char of an encoded string
  private val decodeShifts = intArrayOf(
    97, 12, 143, 44, 186, 122, 249, 137, 3, 151,
    229, 212, 178, 15, 19, 185, 107, 47, 83, 28,
    153, 170, 94, 207, 234, 108, 218, 81, 20, 75,
    25, 183, 35, 182, 101, 115, 85, 86, 213, 204,
    91, 230, 62, 138, 202, 216, 43, 68, 147, 6,
    181, 139, 198, 179, 149, 225, 112, 67, 145, 208,
    103, 217, 152, 171, 48, 114, 127, 57, 71, 31,
    200, 89, 222, 41, 219, 248, 10, 254, 69, 45,
    79, 241, 37, 24, 197, 5, 74, 223, 11, 40,
    18, 247, 250, 142, 243, 120, 0, 26, 130, 193,
    214, 39, 194, 90, 59, 141, 175, 228, 161, 116,
    78, 80, 38, 7, 184, 55, 118, 111, 246, 220,
    240, 99, 73, 49, 156, 61, 135, 136, 190, 187,
    64, 252, 22, 131, 54, 173, 232, 16, 144, 33,
    106, 245, 169, 124, 133, 2, 233, 72, 180, 23,
    227, 125, 210, 146, 172, 205, 244, 221, 93, 63,
    98, 242, 236, 126, 168, 160, 82, 30, 134, 253,
    132, 251, 110, 66, 27, 29, 191, 52, 70, 117,
    13, 164, 100, 206, 109, 215, 174, 50, 87, 159,
    201, 8, 226, 237, 154, 211, 1, 140, 195, 167,
    65, 165, 104, 51, 203, 123, 192, 129, 209, 155,
    148, 105, 113, 46, 176, 84, 150, 32, 239, 188,
    4, 14, 34, 9, 42, 199, 166, 77, 102, 53,
    224, 196, 76, 95, 17, 158, 121, 119, 189, 162,
    36, 60, 238, 255, 88, 177, 163, 58, 128, 231,
    92, 56, 235, 21, 157, 96
  )

  // Strings are stored encoded and decoded on first use
  private val encodedStrings: Array<String?>
  private val decodedStrings: Array<String?>

  /**
   * Both unpackStrings calls fill the same 25-slot array. The slot count returned by the first
   * call is the start slot of the second, so the two tables land one after the other.
   */
  init {
    val strings = arrayOfNulls<String>(25)
    var count = 0
    count = unpackStrings("", 7, 114, strings, count)
    unpackStrings("", 49, 24, strings, count)
    encodedStrings = strings
    // This cache has the same indexes as encodedStrings, and a null slot means that entry has not
    // been decoded yet.
    decodedStrings = arrayOfNulls(25)
  }

  /**
   * Sources are checked in a fixed priority and the first hit wins: a null id, the registry
   * override, an explicit extractor, an extractor EP with the same id, a
   * ViewModelToolWindowFactory, and then the built-in defaults.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    val mode: ToolWindowExtractorMode = run {
      // erased tool window
      if (id == null) return@run ToolWindowExtractorMode.DISABLE

      getForcedMode(id)?.let { return@run it }

      // explicit extractor declaration
      findViewModelExtractor(id, session)?.let { return@run it.mode }

      // extractor EP instance exists
      ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.let { return@run it.mode }

      // implicit extractor declaration
      if (findToolWindowFactory(id) is ViewModelToolWindowFactory) return@run ToolWindowExtractorMode.PER_CLIENT

      getDefaultMode(id, session)
    }

    // This check applies to every source, the registry override included, so a controller session
    // never receives a mode whose isUnsupported is true and gets DISABLE instead.
    if (session.isController && mode.isUnsupported) {
      return ToolWindowExtractorMode.DISABLE
    }

    return mode
  }

  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    // toInt keeps only the low 32 bits of the literal. Each method passes its own seed, which
    // decodeString combines with the paired arguments to find the table index and key.
    val seed = 37459068509471L.toInt()
    return when (id) {
      // The first six ids are matched before the session is inspected, so they get the same mode
      // whether or not the application session is a controller.
      decodeString(-1636277880 - -25601, 1636277880 - 29992, seed) -> ToolWindowExtractorMode.MIRROR
      decodeString(-1636277880 - -25602, 1636277880 - (-29368).toChar().code, seed) -> ToolWindowExtractorMode.MIRROR
      decodeString(-1636277880 - -25603, -1636277880 - -15683, seed) -> ToolWindowExtractorMode.MIRROR
      decodeString(-1636277880 - -25604, 1636277880 - (-25754).toChar().code, seed) -> ToolWindowExtractorMode.MIRROR
      decodeString(-1636277880 - -25605, 1636277880 - 8552, seed) -> ToolWindowExtractorMode.FALLBACK
      decodeString(-1636277880 - -25606, 1636277880 - 23548, seed) -> ToolWindowExtractorMode.DISABLE

      else -> {
        val appSession = session.appSession
        // For an unlisted id, controller application sessions fall back to PROJECTOR_STEALING and
        // other sessions fall back to UNSUPPORTED.
        if (appSession.isController) {
          when {
            id == decodeString(-1636277880 - -25607, 1636277880 - 20388, seed) ->
              if (Registry.`is`(decodeString(-1636277880 - -25592, 1636277880 - (-28333).toChar().code, seed))) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.PER_CLIENT

            // This branch needs both a matching id and the registry flag turned off. With the flag
            // on, the id continues to the later branches.
            id == decodeString(-1636277880 - -25593, -1636277880 - -23770, seed) &&
            !Registry.`is`(decodeString(-1636277880 - -25594, -1636277880 - -26458, seed)) -> ToolWindowExtractorMode.MIRROR

            // This branch matches only when the Lux debugger is not used for this application
            // session. Otherwise the id continues to the later branches.
            id == decodeString(-1636277880 - -25595, 1636277880 - (-28498).toChar().code, seed) &&
            !BackendDebuggerHost.useLuxDebugger(appSession) -> ToolWindowExtractorMode.FALLBACK

            id == decodeString(-1636277880 - -25596, -1636277880 - -26297, seed) ->
              if (Registry.`is`(decodeString(-1636277880 - -25597, 1636277880 - 13836, seed))) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.FALLBACK

            else -> ToolWindowExtractorMode.PROJECTOR_STEALING
          }
        }
        else {
          when {
            // This branch matches only when the registry flag is set. Otherwise the id continues
            // to the later branches.
            id == decodeString(-1636277880 - -25598, -1636277880 - -30830, seed) &&
            Registry.`is`(decodeString(-1636277880 - -25599, -1636277880 - -31152, seed)) -> ToolWindowExtractorMode.MIRROR
            id == decodeString(-1636277880 - -25616, -1636277880 - -28420, seed) -> ToolWindowExtractorMode.MIRROR
            id == decodeString(-1636277880 - -25617, -1636277880 - -(-24990).toChar().code, seed) -> ToolWindowExtractorMode.PER_CLIENT
            id == decodeString(-1636277880 - -25618, 1636277880 - 18210, seed) -> ToolWindowExtractorMode.PER_CLIENT
            else -> ToolWindowExtractorMode.UNSUPPORTED
          }
        }
      }
    }
  }

  /**
   * Returns true only when id exactly equals one of two names decoded from the table.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val seed = 12765333602278L.toInt()
    return id == decodeString(690738900 + (-12148).toChar().code, 690738900 + (-14785).toChar().code, seed) ||
           id == decodeString(690738900 + (-12143).toChar().code, 690738900 + (-10900).toChar().code, seed)
  }

  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val seed = 25574621207949L.toInt()
    // The registry value is a ';'-separated list of id=MODE pairs. For example, "a=MIRROR; b =
    // FALLBACK" gives MIRROR for id a and FALLBACK for b, because both sides are trimmed.
    val forcedModes = Registry.stringValue(decodeString(-1909034550 - 11451, 1909034550 + 26656, seed))
    if (forcedModes.isEmpty()) return null
    for (modeDescription in forcedModes.split(';')) {
      // limit = 2 keeps any later '=' inside the mode part, and entries with no '=' are skipped.
      val pair = modeDescription.split('=', limit = 2)
      if (pair.size != 2) continue

      val currentId = pair[0].trim()
      val currentMode = pair[1].trim()
      if (id == currentId) {
        try {
          return ToolWindowExtractorMode.valueOf(currentMode)
        }
        catch (iae: IllegalArgumentException) {
          Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(iae)
        }
      }
    }

    return null
  }

  val supportedToolWindowsList: String
    get() {
      val seed = 48077896232257L.toInt()
      // CLion and AppCode use a different message key, and either way the bundle text is returned
      // rather than the key.
      return if (PlatformUtils.isCLion() || PlatformUtils.isAppCode()) {
        SplitBackendBundle.message(decodeString(32374290 - (-14255).toChar().code, 32374290 - (-32740).toChar().code, seed))
      }
      else {
        SplitBackendBundle.message(decodeString(32374290 - (-14268).toChar().code, -32374290 - -(-10615).toChar().code, seed))
      }
    }

  // Splits a packed table of length-prefixed segments into the target array, starting at the given slot
  private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var offset = 0
    var length = firstLength
    while (true) {
      // Each segment is read from the current offset. The char after it holds the length of the
      // next segment, and the chain ends at the end of the packed string.
      val chars = packed.substring(offset, offset + length).toCharArray()
      for (position in chars.indices) {
        // The mask index restarts at zero in each segment because position counts from the start
        // of the segment.
        chars[position] = (chars[position].code xor (key xor unpackMasks[position % 7])).toChar()
      }
      // Slots are filled one after another, and the next free slot is returned so callers can
      // chain calls. The target array must have room for every segment.
      target[count++] = String(chars).intern()
      offset += length
      if (offset >= packed.length) break
      length = packed[offset].code
      offset++
    }
    return count
  }

  private fun decodeString(indexPart: Int, keyPart: Int, seed: Int): String {
    // Only the low 16 bits are kept, and the result must fall inside the 25-slot tables or the
    // array lookup throws.
    val index = (indexPart xor seed xor 0x1897) and 0xffff
    val cached = decodedStrings[index]
    if (cached != null) return cached

    val chars = encodedStrings[index]!!.toCharArray()
    // The low byte of the first encoded char selects a shift, which is subtracted from both
    // starting keys.
    val shift = decodeShifts[chars[0].code and 0xff]
    val mixed = keyPart xor seed
    // The low byte of keyPart xor seed starts the key for even positions, and the next byte starts
    // the key for odd ones. A negative difference wraps modulo 256: a low byte of 10 with a shift
    // of 200 gives -190, which becomes 66.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // After each char is decoded, its key is rotated right by three bits within a byte and
        // then xored with the decoded char code. For example, key 66 rotates to 72 before the xor,
        // so each char depends on the earlier chars of the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    // The result is interned and cached, so later lookups of the same index return the stored
    // String without decoding again.
    val decoded = String(chars).intern()
    decodedStrings[index] = decoded
    return decoded
  }
}
