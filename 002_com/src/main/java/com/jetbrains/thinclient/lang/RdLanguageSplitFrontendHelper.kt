/*
 * Merges module and extension information from a backend plugin, fetched over RPC, with the same
 * information collected locally from a frontend plugin descriptor, and returns one combined
 * ModulesInfo. Modules are keyed by name and classified as BE, FE or COMMON by which side reports
 * them. Mandatory extensions missing on either side are reconciled according to where they are
 * declared to run. An init block fills a small string table that decodeString turns into cached
 * text on demand, used only for the error message.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Filled once by init; decodeString reads it by slot and never changes it.
   */
  private val encodedStrings: Array<String?>
  /**
   * Cache with the same slots as encodedStrings; a slot stays null until decodeString first
   * decodes it.
   */
  private val decodedStrings: Array<String?>

  // substitution table used when decoding the stored strings
  private val shiftTable = intArrayOf(
    255, 228, 25, 249, 27, 112, 158, 235, 14, 215,
    202, 75, 122, 137, 13, 1, 36, 76, 212, 172,
    68, 140, 191, 239, 54, 127, 187, 84, 230, 23,
    41, 9, 189, 111, 218, 149, 223, 207, 253, 65,
    51, 38, 116, 48, 242, 176, 229, 208, 115, 144,
    171, 247, 32, 26, 198, 146, 180, 186, 33, 83,
    53, 133, 152, 204, 220, 58, 31, 166, 17, 244,
    234, 178, 141, 128, 102, 243, 120, 104, 219, 159,
    113, 47, 151, 210, 59, 174, 197, 221, 20, 132,
    96, 188, 236, 79, 90, 117, 88, 29, 142, 254,
    70, 93, 110, 192, 190, 157, 136, 107, 130, 10,
    61, 153, 203, 173, 231, 177, 52, 45, 196, 139,
    143, 11, 199, 134, 163, 81, 194, 87, 40, 106,
    100, 86, 227, 16, 206, 94, 129, 37, 78, 114,
    245, 2, 56, 138, 35, 42, 200, 182, 12, 248,
    67, 238, 57, 209, 49, 60, 240, 232, 211, 216,
    66, 150, 69, 99, 118, 101, 63, 156, 162, 22,
    98, 175, 125, 121, 148, 109, 126, 251, 8, 73,
    168, 185, 224, 225, 103, 131, 165, 164, 193, 147,
    170, 213, 6, 19, 44, 205, 64, 250, 123, 181,
    77, 97, 105, 91, 195, 217, 15, 46, 92, 179,
    50, 119, 167, 222, 24, 124, 155, 160, 28, 161,
    154, 4, 226, 71, 21, 74, 39, 43, 34, 214,
    95, 241, 5, 18, 233, 82, 62, 201, 184, 55,
    89, 108, 246, 85, 80, 7, 145, 3, 237, 252,
    135, 0, 72, 169, 183, 30)

  /**
   * Reads chunks from data, the first 8 chars long and each later one as long as the code of the
   * char just before it, and unmasks every char with 31 xor a mask that cycles with period 7.
   */
  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val length = data.length
    var chunkLength = 8
    var offset = -1
    // the data holds length-prefixed chunks, each masked with a repeating key
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 11
          1 -> 63
          2 -> 23
          3 -> 49
          4 -> 86
          5 -> 46
          else -> 38
        }
        chars[index] = (chars[index].code xor (31 xor mask)).toChar()
      }
      // At most three chunks fit, since strings was sized to 3.
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < length) {
        // The length char is skipped by the offset++ at the top of the next pass.
        chunkLength = data[offset].code
      } else {
        break
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

  /**
   * Combines the modules of the backend plugin and the frontend plugin into a single description.
   */
  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String
  ): RdLanguageSplitHelper.ModulesInfo {
    // The backend side comes over RPC, which is why this function suspends; the frontend side is
    // computed in-process as FE.
    val backendModulesInfo = 
      RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo = 
      RdLanguageSplitHelper(RdLanguageSplitHelper.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val allModules = mutableListOf<RdLanguageSplitHelper.ModuleInfo>()
    val allMissingMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.ExtensionInfo>()

    // collect mandatory extensions not covered by their implementation
    val missingBackendExtensions = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val missingFrontendExtensions = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    // The key union visits each extension point name once, even when both sides report it missing.
    for(epName in missingBackendExtensions.keys + missingFrontendExtensions.keys) {
      // The non-null assertion holds because epName came from one of the two maps; the backend
      // entry is preferred.
      val ext = missingBackendExtensions.get(epName) ?: missingFrontendExtensions.get(epName)!!
      if (ext.whereItRuns != RdLanguageSplitHelper.WhereItRuns.COMMON) {
        // a missing BE or FE extension is always an error
        allMissingMandatoryExtensions.add(ext)
        continue
      }
      // common extensions implemented on FE or BE module are always fine
      // but if not found anywhere, it is an error
      if (epName in missingBackendExtensions && epName in missingFrontendExtensions)
        allMissingMandatoryExtensions.add(ext)
    }

    // collect all modules and extensions
    val allBackendModules = backendModulesInfo.modules.associateBy { it.moduleName }
    val allFrontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }
    for (name in allBackendModules.keys + allFrontendModules.keys) {
      // A module named on both sides becomes COMMON, on one side that side's type.
      val moduleType = when {
        name in allBackendModules && name in allFrontendModules -> RdLanguageSplitHelper.ModuleType.COMMON
        name in allBackendModules -> RdLanguageSplitHelper.ModuleType.BE
        name in allFrontendModules -> RdLanguageSplitHelper.ModuleType.FE
        else -> {
          // Every name comes from the union of both key sets, so this branch is unreachable; it
          // would throw IllegalStateException with name embedded in decoded text.
          error(decodeString(-598334550 - 13642, -598334550 - 15459, 59404291033437L.toInt()) + name +
                decodeString(-598334550 - 13641, -598334550 - 13828, 59404291033437L.toInt()))
        }
      }
      // For COMMON modules the backend entry, and so its extension list, is used.
      val moduleInfo = allBackendModules[name] ?: allFrontendModules[name]!!
      val moduleName = moduleInfo.moduleName
      val extensions = moduleInfo.extensions
      allModules.add(
        RdLanguageSplitHelper.ModuleInfo(
          moduleName,
          moduleType,
          extensions.map {
            // Each extension is rebuilt with a flag that is true only when the module's final type
            // is among those allowed by where it runs.
            RdLanguageSplitHelper.ExtensionInfo(
              it.epName,
              it.whereItRuns,
              moduleType in it.whereItRuns.allowedTypes,
              it.severity,
              it.implementationList)
          })
      )
    }
    return RdLanguageSplitHelper.ModulesInfo(allModules, allMissingMandatoryExtensions)
  }

  // decodes a stored string once and caches the result
  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // The low 16 bits of index xor key xor a constant select the slot, which must land inside the
    // three-entry arrays.
    val slot = (index xor key xor 0xffffa73d.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first char's low byte picks a shift that is subtracted from both keys below.
      val shift = shiftTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // evenKey comes from the low byte and oddKey from the second byte of seed xor key, each
      // wrapped back into 0..255 when the subtraction goes negative.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys; after each char its key is rotated right by 3
      // within 8 bits and mixed with the decoded char, so each output depends on the chars before
      // it.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
