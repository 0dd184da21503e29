/*
 * Runs once per JVM at project startup when the availability service allows it, reading a lobby
 * port, host and link-file path through readString. A port alone configures the project's
 * LobbySessionClient, and a link path alone makes it request a session URI from a public lobby and
 * write that URI into the file. Text for messages and lookup names comes from decrypt, which
 * decodes and caches entries of a table that unpackStrings fills when the companion initializes.
 * Every failure, including the error() calls, ends in the single catch that logs it.
 */
package com.intellij.cwm.execution

import com.intellij.cwm.impl.lobby.client.LobbySessionClient
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectionUtil
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.deleteExisting
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

class CodeWithMeStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // stringKey keeps only the low 32 bits of methodKey and is the key passed to every decrypt
    // call in this method; methodKey itself goes to readString to pick the accessor.
    val methodKey = 116407174507954L
    val stringKey = methodKey.toInt()
    try {
      if (!CodeWithMeAvailabilityService.isAvailable()) {
        return
      }
      // The availability check runs first, so an unavailable environment leaves the flag unset and
      // a later project can try again. The flag lives in the companion, so after the first success
      // no other project in the JVM gets past this line.
      if (started.getAndSet(true)) return
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)
      val lobbyPortText: String? = readString(decrypt(-675891297, 675900691, stringKey), methodKey)
      val lobbyPort: Int? = lobbyPortText?.toIntOrNull()
      val lobbyHost = readString(decrypt(-675891298, 675899009, stringKey), methodKey)
      val linkPath = readString(decrypt(-675891299, -675892553, stringKey), methodKey)
      val linkFile: Path? = linkPath?.let { Path.of(it).toAbsolutePath() }
      // A port and a link file together are rejected: error() throws IllegalStateException, which
      // the catch at the end logs.
      if (lobbyPort != null && linkFile != null) {
        error(decrypt(-675891300, -675875588, stringKey))
      } else if (lobbyPort != null) {
        log.info(decrypt(-675891301, -675897283, stringKey) + lobbyPort + decrypt(-675891302, 675896931, stringKey) + lobbyHost)
        val lobbyClient = LobbySessionClient.getInstance(project)
        lobbyClient.configure(lobbyHost ?: decrypt(-675891303, 675884234, stringKey), lobbyPort)
      }
      // Without a link path the method stops here, after any lobby configuration above.
      if (linkFile == null) {
        return
      }
      log.info(decrypt(-675891304, 675890155, stringKey) + linkFile)
      // The next steps give an existing file a temporary name in the same directory and delete
      // that moved copy before the new link is written below.
      if (linkFile.exists()) {
        log.info(linkFile.toString() + decrypt(-675891305, -675878033, stringKey))
        val movedLinkFile = Files.createTempFile(linkFile.parent, "", decrypt(-675891306, 675888460, stringKey)).toAbsolutePath()
        Files.move(linkFile, movedLinkFile)
        log.info(decrypt(-675891309, 675899934, stringKey) + linkFile + decrypt(-675891310, -675876141, stringKey) + movedLinkFile)
        movedLinkFile.deleteExisting()
        log.info(decrypt(-675891311, 675879869, stringKey) + movedLinkFile)
      }
      val settings = service<CodeWithMeSystemSettings>()
      // first suspends until the settings flow emits a configuration other than Loading. Disabled
      // and Enterprise configurations end in error(), so only Public goes on to request a link.
      when (val currentConfig = settings.currentConfig.first { it != LobbyServerConfiguration.Loading }) {
        LobbyServerConfiguration.Disabled -> error(decrypt(-675891315, 675900354, stringKey))
        LobbyServerConfiguration.Loading -> error(decrypt(-675891322, -675889396, stringKey))
        is LobbyServerConfiguration.Enterprise -> {
          error(decrypt(-675891316, -675882439, stringKey))
        }
        is LobbyServerConfiguration.Public -> {
          // Only an editable Public configuration whose URL equals the default is logged as an
          // error and gets a different URL stored. The URL used below is still read from
          // currentConfig.
          if (currentConfig.url.isEditable && currentConfig.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
            log.error(decrypt(-675891317, 675873089, stringKey))
            service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL(decrypt(-675891321, 675875336, stringKey)))
          }
          val lobbyUrl = currentConfig.url.serverURL
          log.info(decrypt(-675891323, 675874362, stringKey) + lobbyUrl)
          val lobbyClient = LobbySessionClient.getInstance(project)
          // Blocks for up to one minute. A timeout or a failed future throws, and the catch below
          // logs it.
          val sessionLink: URI = lobbyClient.requestUri().toCompletableFuture().get(1, TimeUnit.MINUTES)
          log.info(decrypt(-675891324, 675896464, stringKey) + sessionLink + decrypt(-675891325, 675878734, stringKey) + linkFile)
          linkFile.writeText(sessionLink.toString())
          log.info(decrypt(-675891327, 675888809, stringKey) + sessionLink + decrypt(-675891328, -675895836, stringKey) + linkFile)
        }
      }
    } catch (e: Throwable) {
      // Throwable is caught, so errors from error(), the future and readString are all logged
      // instead of escaping the startup activity.
      Logger.getInstance(javaClass).error(decrypt(-675891265, -675898587, stringKey) + e.message, e)
    }
  }

  companion object {
    private val keyTable = intArrayOf(41, 201, 139, 227, 222, 180, 129, 101, 42, 212, 23, 229, 104, 86, 144, 123, 187, 110, 197, 141, 188, 63, 19, 152, 9, 109, 190, 89, 78, 160, 200, 179, 114, 196, 57, 18, 44, 171, 185, 103, 238, 95, 169, 72, 69, 21, 11, 231, 138, 17, 170, 107, 184, 90, 61, 35, 99, 82, 128, 178, 176, 94, 67, 223, 125, 40, 244, 151, 70, 30, 118, 218, 181, 143, 120, 45, 199, 93, 216, 209, 233, 0, 38, 182, 228, 236, 253, 116, 108, 20, 130, 7, 156, 25, 153, 62, 37, 202, 161, 92, 204, 68, 39, 15, 245, 115, 105, 31, 195, 175, 208, 51, 88, 226, 239, 173, 142, 74, 111, 27, 217, 192, 64, 205, 154, 26, 186, 58, 232, 66, 165, 16, 46, 136, 145, 100, 60, 252, 137, 193, 73, 140, 177, 213, 189, 79, 234, 159, 87, 172, 85, 56, 230, 254, 168, 198, 167, 22, 251, 102, 119, 163, 158, 219, 76, 174, 84, 50, 65, 53, 126, 135, 124, 210, 194, 132, 55, 47, 214, 166, 243, 206, 10, 133, 221, 52, 14, 162, 75, 183, 59, 96, 48, 146, 148, 241, 33, 131, 2, 164, 3, 250, 147, 121, 81, 83, 249, 240, 28, 157, 113, 255, 127, 36, 246, 155, 8, 211, 91, 247, 122, 117, 237, 4, 235, 12, 71, 215, 149, 220, 112, 54, 43, 32, 1, 248, 242, 97, 80, 34, 207, 24, 225, 224, 29, 203, 13, 49, 191, 106, 134, 150, 77, 5, 98)

    /**
     * Seven masks, cycled by position modulo 7 in unpackChunk.
     */
    private val unpackMasks = intArrayOf(59, 55, 118, 103, 18, 3, 59)

    /**
     * Companion properties initialize in declaration order, so keyTable, unpackMasks and both
     * arrays must come before the three lookup-key properties, whose initializers call decrypt.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String?>(38)

    @JvmField
    val lookupKey: String = decrypt(2047960322, -2047939076, 131252152631052L.toInt())
    @JvmField
    val alternateLookupKey: String = decrypt(2047960325, 2047952437, 131252152631052L.toInt())
    private val internalLookupKey: String = decrypt(2047960324, -2047964063, 131252152631052L.toInt())

    private val log = Logger.getInstance(CodeWithMeStartupActivity::class.java)

    /**
     * Set by getAndSet in execute and never reset in this code.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    var services: Array<LobbySessionClient>? = null

    // Looks the string value up through a reflectively resolved static accessor
    private fun readString(name: String, methodKey: Long): String? {
      // The method is invoked with a null receiver, so it must be static. An
      // InvocationTargetException is unwrapped so callers see the accessor's own exception.
      val args = ReflectionUtil.argumentsOf(name)
      val method = ReflectionUtil.methodFor(3205214668137679759L, methodKey)
      try {
        return method.invoke(null, *args) as String?
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    // The packed strings come in two chunks; every piece after the first is preceded by a char holding its length
    private fun unpackStrings(): Array<String?> {
      // The first chunk returns the next free index, which becomes the start of the second chunk
      // so its entries follow without gaps.
      val strings = arrayOfNulls<String?>(38)
      val count = unpackChunk("", '+'.code, 66, strings, 0)
      unpackChunk("", '\u001c'.code, 17, strings, count)
      return strings
    }

    /**
     * Returns the index after the last entry written. Each char is XORed with chunkKey xor
     * unpackMasks[i % 7]; for example, position 9 uses mask index 2.
     */
    private fun unpackChunk(packed: String, firstLength: Int, chunkKey: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (chunkKey xor unpackMasks[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        length = packed[pos].code
        pos++
      }
    }

    // Decodes a packed string with a rolling key per even and odd position and caches the result
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index xor key xor the constant choose the slot, and the same slot
      // is used for the cache and for the packed table.
      val slot = (index xor key xor 0xffff9a2d.toInt()) and 0xffff
      // The first call for a slot decodes it, and later calls return the cached interned string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = keyTable.getOrElse(chars[0].code and 0xFF) { 6 }
        val mixed = seed xor key
        // Both starting keys come from seed xor key: the even key from its low byte and the odd
        // key from the next byte, each minus the shift, wrapped into 0..255. For example, a byte
        // of 5 with a shift of 20 gives -15, which becomes 241.
        var evenKey = (mixed and 0xFF) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits (1 becomes 32) and mixes in the char just
            // decoded, so each key depends on the previous decoded char of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xFF
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xFF
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

}
