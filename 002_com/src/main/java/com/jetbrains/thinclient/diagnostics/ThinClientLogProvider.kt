/*
 * Sorts the session log folders under the log root into two logs-uploader entries: folders that
 * share a fingerprint with the connected host, and all other session folders.
 * getAdditionalLogFiles first checks whether the current log directory is itself a session folder.
 * When a project is given, it asks the host for its fingerprints with a time limit. It then reads
 * each session folder's fingerprint file and compares the two lists through hasMatchingFp. The
 * session-name pattern, entry names and error message come from a five-slot string table that
 * decryptString decodes on first use and caches per slot.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.protocol.ThinClientProtocol
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Provides thin client session log folders to the logs uploader.
 */
private val LOG = logger<ThinClientLogProvider>()

class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Seconds given to the host to answer; after that withTimeoutOrNull yields null, and the
     * classification falls back to matching by folder name.
     */
    internal const val GET_FINGERPRINTS_TIMEOUT = 10

    // Per-position masks used to unpack the string table.
    private val STRING_MASKS = intArrayOf(21, 48, 60, 21, 2, 57, 96)

    // Key offsets for string decryption, indexed by the first encrypted character.
    private val STRING_KEY_OFFSETS = intArrayOf(
      96, 136, 138, 150, 142, 156, 129, 194, 155, 10, 164, 176, 106, 12, 90, 130,
      221, 25, 173, 54, 140, 199, 47, 55, 63, 24, 145, 238, 71, 233, 111, 115,
      143, 109, 87, 127, 49, 167, 94, 227, 9, 214, 13, 242, 3, 165, 6, 23,
      122, 84, 34, 172, 51, 195, 183, 7, 254, 250, 79, 191, 124, 184, 180, 225,
      218, 247, 103, 230, 8, 182, 107, 213, 229, 186, 200, 243, 255, 205, 187, 26,
      237, 67, 33, 85, 83, 61, 154, 144, 68, 97, 153, 43, 1, 69, 131, 5,
      215, 219, 16, 248, 192, 48, 37, 169, 188, 20, 201, 46, 196, 132, 249, 252,
      189, 104, 39, 234, 70, 58, 110, 206, 52, 126, 163, 78, 231, 216, 50, 112,
      240, 100, 147, 77, 11, 114, 92, 76, 105, 91, 15, 65, 246, 0, 190, 113,
      64, 44, 101, 236, 148, 174, 21, 53, 22, 119, 4, 19, 170, 178, 108, 134,
      116, 102, 146, 211, 151, 193, 32, 171, 137, 202, 139, 244, 18, 220, 45, 251,
      42, 118, 209, 210, 245, 181, 217, 41, 175, 152, 74, 59, 117, 159, 27, 168,
      212, 141, 207, 241, 17, 29, 28, 135, 66, 203, 133, 253, 120, 198, 185, 80,
      60, 88, 89, 166, 149, 93, 204, 86, 235, 228, 2, 226, 72, 62, 36, 239,
      38, 158, 157, 121, 98, 81, 162, 125, 35, 14, 73, 223, 232, 123, 177, 197,
      222, 128, 224, 99, 160, 57, 82, 208, 40, 95, 161, 30, 31, 75, 56, 179,
    )

    /**
     * Both arrays have five slots: the first holds the unpacked table, the second caches decoded
     * results and is filled lazily.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = '5'.code
      var position = -1
      var unpackKey = 62
      var secondPart = false
      while (true) {
        position++
        strings[count++] = unpackString(packed.substring(position, position + chunkLength), unpackKey)
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (secondPart) break
        // The string table is packed in two parts with different keys.
        secondPart = true
        packed = ""
        packedLength = packed.length
        chunkLength = 5
        position = -1
        unpackKey = 48
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    /**
     * Each character is XORed with unpackKey XOR the mask at its position modulo 7, so the masks
     * repeat every seven characters.
     */
    private fun unpackString(chunk: String, unpackKey: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        chars[i] = (chars[i].code xor (unpackKey xor STRING_MASKS[i % 7])).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    /**
     * The slot is selector XOR key XOR 0x1c83, cut to 16 bits, so the same selector and key always
     * reach the same cached entry.
     */
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      val slot = (selector xor key xor 0x1c83) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character picks an offset, which is subtracted from both
      // starting keys.
      val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction wraps into 0..255; for example, a low byte of 10 with offset 96 gives -86,
      // then 170.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        // Even and odd positions use separate running keys taken from the low and high bytes of
        // seed XOR key.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each use, the key is rotated right by 3 within a byte and XORed with the decoded
          // character, so each output depends on the ones before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // toInt keeps only the low 32 bits of the literal.
    val stringKey = 13051775411088L.toInt()
    val sessionIdPattern = Regex(decryptString(-630184560 - 9853, 630184560 + 38649, stringKey))

    val logsCurrentRoot = PathManager.getLogDir()
    // A matching name means the log directory is one session, and its parent holds the sibling
    // sessions; otherwise the log directory itself is scanned and no current session is known.
    val (logSessionRoot, logProjectRoot) =
      if (sessionIdPattern.matches(logsCurrentRoot.name)) {
        logsCurrentRoot to logsCurrentRoot.parent
      }
      else {
        null to logsCurrentRoot
      }

    try {
      // The host is only queried when there is a project; runBlockingCancellable blocks this
      // thread until the reply arrives or the timeout yields null.
      val fingerprintsData: FingerprintsData? = project?.run {
        runBlockingCancellable {
          withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
            ThinClientProtocol.getSolution(project).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit)
          }
        }
      }
      val hostFingerprints: List<String>? = fingerprintsData?.fingerprints

      val activeSubLog = mutableListOf<Path>()
      val rest = mutableListOf<Path>()
      // listFiles returns null when the root is not a readable directory; the whole root is then
      // returned as a single entry with an empty name.
      val sessionLogFolders = logProjectRoot.toFile().listFiles()
        ?: return listOf(LogProvider.LogsEntry("", listOf(logProjectRoot)))
      sessionLogFolders.forEach { sessionLogFolder ->
        if (!sessionLogFolder.isDirectory) return@forEach

        // Only directories whose names match the session pattern are considered; all others are
        // skipped entirely.
        val clientFingerprintsFile =
          if (sessionIdPattern.matches(sessionLogFolder.name)) {
            sessionLogFolder.resolve(FingerprintJsonManager.SESSIONS_JSON)
          }
          else {
            return@forEach
          }

        // A folder without the fingerprint file gets an empty list, which can never match.
        val clientFingerprints =
          if (clientFingerprintsFile.exists()) {
            FingerprintJsonManager().getFingerprints(clientFingerprintsFile.toPath(), false)
          }
          else emptyList()

        // A shared fingerprint marks the folder as active. Missing host data falls back to name
        // matching. If the host answered without a match, the folder goes into rest.
        if (hasMatchingFp(clientFingerprints, hostFingerprints)) {
          activeSubLog.add(sessionLogFolder.toPath())
        }
        else if (hostFingerprints == null) {
          // Without host fingerprints, the folder of the current session counts as active.
          if (sessionLogFolder.name == logSessionRoot?.name) {
            activeSubLog.add(sessionLogFolder.toPath())
          }
          else rest.add(sessionLogFolder.toPath())
        }
        else rest.add(sessionLogFolder.toPath())
      }

      // The active entry comes first, then the rest; either list may be empty.
      return listOf(
        LogProvider.LogsEntry(decryptString(-630184560 - 9855, -630184560 - 25409, stringKey), activeSubLog),
        LogProvider.LogsEntry(decryptString(-630184560 - 9856, 630184560 + 20901, stringKey), rest),
      )
    }
    catch (e: Exception) {
      // Any exception during the query or the scan is logged, and no entries are returned.
      LOG.error(decryptString(-630184560 - 9849, -630184560 - 21849, stringKey), e)
      return emptyList()
    }
  }

  // Returns false when the host list is null or empty or the client list is null; otherwise true
  // if any client fingerprint string appears in the host list.
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean =
    !hostFingerprints.isNullOrEmpty() && clientFingerprints?.any { it.fingerprint in hostFingerprints } == true
}
