/*
 * Prepares and launches an IDE host in unattended remote mode. premain settles the new-UI choice
 * before startup and switches the mode manager to unattended. Later, start applies the initial
 * configuration, parses the port and listen-address options, records restart arguments and starts
 * the server inside a telemetry span. The flag needsToStoreNewUiInStart carries premain's decision
 * into start, so premain has to run first. controlFlag from UnattendedHostRemoteControlHandler
 * gates most steps: when it is nonzero, the configuration, the override options and the listen
 * address are all skipped.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.port.ServerPortImpl
import com.jetbrains.rdserver.port.ServerPort
import io.opentelemetry.api.trace.StatusCode
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Files
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

public object UnattendedStarterUtil {

  // packed string table, filled once when the object is initialized
  private val encryptedStrings: Array<String?> = decodeStringTable()

  /**
   * Cache of decoded text, indexed by the same slots as encryptedStrings; a null entry means that
   * slot has not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(32)

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Reads a string through a method resolved by ReflectionHelper and turns it into a Boolean with
   * toBooleanWithNumerics; null means no usable explicit value.
   */
  internal fun premain() {
    val key = 49955704741464L
    val controlFlag = UnattendedHostRemoteControlHandler.controlFlag()
    val addr = ReflectionHelper.packArguments(decrypt(940165110 - (-19441).toChar().code, -940165110 - -(-29768).toChar().code, key.toInt()))
    val acc = ReflectionHelper.resolveMethod(2_070_911_271_084_048_460L, key)
    val newUIStringValue = try {
      acc.invoke(null, *addr) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    var newUIValue = with(UnattendedModeManagerImpl) { newUIStringValue.toBooleanWithNumerics() }
    // When controlFlag is nonzero, the existence of the config-dir entry alone decides the value.
    // Otherwise, with no explicit value, a missing entry turns the new UI on, and an existing
    // entry leaves the value null so nothing is overridden.
    if (controlFlag != 0 || newUIValue == null) {
      val configEntry = PathManager.getConfigDir().resolve(decrypt(940165110 - (-19438).toChar().code, -940165110 - -20190, key.toInt()))
      val configEntryExists = Files.exists(configEntry)
      if (controlFlag != 0) {
        newUIValue = configEntryExists
      }
      else if (!configEntryExists) {
        logger.info(decrypt(940165110 - (-19436).toChar().code, -940165110 - -(-16328).toChar().code, key.toInt()))
        newUIValue = true
      }
    }
    else {
      logger.info(decrypt(940165110 - (-19440).toChar().code, 940165110 - (-23662).toChar().code, key.toInt()) + newUIValue +
                  decrypt(940165110 - (-19439).toChar().code, -940165110 - -(-18117).toChar().code, key.toInt()))
    }


    if (controlFlag != 0) {
      // With controlFlag nonzero, no override is applied; the flag only records whether the wanted
      // value equals the current UI state.
      needsToStoreNewUiInStart = newUIValue == ExperimentalUI.isNewUI()
    }
    else if (newUIValue != null && newUIValue != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(newUIValue)
      needsToStoreNewUiInStart = true
    }

    // Runs on every path, after the new-UI decision.
    UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
  }

  /**
   * Written only by premain and read by start, which writes the current new-UI state back through
   * setNewUI when this is true.
   */
  private var needsToStoreNewUiInStart: Boolean = false

  /**
   * Does work only when setupFlag is nonzero. It then calls one reflectively resolved method up to
   * three times, each with two decoded arguments, and the first call happens only when
   * shouldTrustAllProjects is set.
   */
  private fun setupInitialConfiguration() {
    val key = 95826917848434L
    val trustedInitialIntValue = UnattendedHostRemoteControlHandler.setupFlag()
    logger.info(decrypt(1902481050 + 27185, 1902481050 + 14902, key.toInt()))
    if (trustedInitialIntValue != 0) {

      if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
        val addr = ReflectionHelper.packArguments(decrypt(1902481050 + 27184, -1902481050 - 12327, key.toInt()),
                                                  decrypt(1902481050 + 27179, -1902481050 - 17196, key.toInt()))
        val acc = ReflectionHelper.resolveMethod(-1_137_552_541_673_932_266L, key)
        try {
          acc.invoke(null, *addr)
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }

      run {
        val addr = ReflectionHelper.packArguments(decrypt(1902481050 + 27178, 1902481050 + 4562, key.toInt()),
                                                  decrypt(1902481050 + 27181, 1902481050 + 1845, key.toInt()))
        val acc = ReflectionHelper.resolveMethod(-1_137_552_541_673_932_266L, key)
        try {
          acc.invoke(null, *addr)
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }

      run {
        val addr = ReflectionHelper.packArguments(decrypt(1902481050 + 27180, -1902481050 - 28693, key.toInt()),
                                                  decrypt(1902481050 + 27175, -1902481050 - 24952, key.toInt()))
        val acc = ReflectionHelper.resolveMethod(-1_137_552_541_673_932_266L, key)
        try {
          acc.invoke(null, *addr)
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }


    }
  }

  /**
   * Parsing with stopAtNonOption true makes commons-cli stop at the first unrecognized token. The
   * leftover arguments come back without -p, -l and their values, so ["-p", "5990", "project"]
   * yields ["project"].
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()

    val options = buildCommonRemoteModeCliOptions()

    return parser.parse(options, args.toTypedArray(), true).args
  }

  /**
   * Order matters here: configuration and the new-UI write happen first, then option parsing and
   * restart arguments, and last the server initialization.
   */
  internal suspend fun start(defaultPort: ServerPort, args: List<String>, overrideOptionSet: Options? = null) {
    val key = 43497520742907L
    val controlFlag = UnattendedHostRemoteControlHandler.controlFlag()

    if (controlFlag == 0) {
      // The icon manager is activated only in a headless environment, before any configuration
      // runs.
      if (application.isHeadlessEnvironment) {
        IconManager.activate(null)
      }

      setupInitialConfiguration()

      CustomInstallPathHelper.checkPath()

      // runs on the EDT under the modality state any
      if (needsToStoreNewUiInStart) {
        // ModalityState.any() lets this run on the EDT even while a modal dialog is open.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
        }
      }
    }

    val parser = DefaultParser()

    // A caller's override set is honoured only when controlFlag is 0; otherwise the common -p/-l
    // set is used.
    val options = (if (controlFlag == 0) overrideOptionSet else null) ?: buildCommonRemoteModeCliOptions()

    // stopAtNonOption is true only when no override set was passed. With an override set,
    // commons-cli throws on any unrecognized option instead of stopping.
    val optionSet = parser.parse(options, args.toTypedArray(), overrideOptionSet == null)

    // A non-numeric -p value makes Integer.parseInt throw NumberFormatException; without -p, or
    // with controlFlag nonzero, defaultPort is used.
    val port: ServerPort =
      (if (controlFlag == 0) optionSet.getOptionValue('p') else null)
        ?.let { ServerPortImpl(Integer.parseInt(it)) }
      ?: defaultPort

    // Stays null when -l is absent or controlFlag is nonzero; InetAddress.getByName may resolve a
    // host name here.
    val serverAddress: InetAddress? =
      (if (controlFlag == 0) optionSet.getOptionValue('l') else null)
        ?.let { InetAddress.getByName(it) }

    // The restart arguments start with one fixed entry and then get optional flag/value pairs. The
    // -l pair is added only when controlFlag is 0, while the -p pair is added whenever -p was
    // given.
    val ideArguments = mutableListOf(decrypt(-1907985990 + -(-23194).toChar().code, 1907985990 + (-30353).toChar().code, key.toInt()))
    if (controlFlag == 0) {
      optionSet.getOptionValue('l')?.let {
        ideArguments.addAll(listOf(decrypt(-1907985990 + -(-23195).toChar().code, -1907985990 + -(-31019).toChar().code, key.toInt()), it))
      }
    }
    optionSet.getOptionValue('p')?.let {
      ideArguments.addAll(listOf(decrypt(-1907985990 + -(-23196).toChar().code, -1907985990 + -(-16213).toChar().code, key.toInt()), it))
    }
    // Restarter keeps these arguments so a restart of the IDE reuses the same listen address and
    // port.
    Restarter.setMainAppArgs(ideArguments)

    val tracer = TelemetryManager.getTracer(RDCT)
    val span = tracer.spanBuilder(decrypt(-1907985990 + -(-23197).toChar().code, 1907985990 + (-25751).toChar().code, key.toInt())).startSpan()
    // Cancellation is rethrown without marking the span. Any other failure marks it ERROR before
    // rethrowing, and finally ends the span on every path.
    try {
      span.makeCurrent().use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(serverAddress, port)
        // The !! throws if initialization produced no link, and that failure is then recorded as a
        // span error.
        val link = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
        // The link goes both to standard output and to the log.
        println(decrypt(-1907985990 + -(-23192).toChar().code, 1907985990 + (-8742).toChar().code, key.toInt()) + link)
        logger.info(decrypt(-1907985990 + -(-23193).toChar().code, -1907985990 + -(-32068).toChar().code, key.toInt()) + link)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  /**
   * Defines two options, p and l, each taking exactly one argument; the long names, descriptions
   * and argument names all come from decrypt.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 133504502582850L
    val options = Options()
    options.addOption(Option.builder("p").longOpt(decrypt(-260829300 - 19368, 260829300 + 16054, key.toInt()))
                        .desc(decrypt(-260829300 - 19365, -260829300 - 7200, key.toInt())).hasArg()
                        .argName(decrypt(-260829300 - 19366, -260829300 - 26535, key.toInt())).build())
    options.addOption(Option.builder("l").longOpt(decrypt(-260829300 - 19371, 260829300 + 13682, key.toInt()))
                        .desc(decrypt(-260829300 - 19372, -260829300 - 12274, key.toInt())).hasArg()
                        .argName(decrypt(-260829300 - 19369, -260829300 - 14768, key.toInt())).build())
    return options
  }

  // Splits two packed blobs of length-prefixed chunks into the string table, unmasking every chunk.
  private fun decodeStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(32)
    var count = 0
    var packed = ""
    var chunkLength = 25
    var xorKey = 42
    var offset = -1
    var secondBlob = false
    // offset starts at -1 so the first ++ lands on 0, where the first 25-character chunk begins.
    // Each later ++ skips the length character read at the end of the previous pass.
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      var pos = 0
      do {
        // The mask cycles with position mod 7 and is combined with the blob key. At position 9,
        // for example, 9 % 7 = 2 gives mask 62, so the character is xored with 42 xor 62 = 20.
        // Positions 5 and 6 share mask 108.
        val mask = when (pos % 7) {
          0 -> 24
          1 -> 61
          2 -> 62
          3 -> 70
          4 -> 81
          5 -> 108
          else -> 108
        }
        chars[pos] = (chars[pos].code xor (xorKey xor mask)).toChar()
        pos++
      }
      while (pos < chars.size)
      table[count++] = String(chars).intern()
      offset += chunkLength
      // If text remains, the character at offset holds the next chunk's length.
      if (offset < packed.length) {
        chunkLength = packed[offset].code
        continue
      }
      if (secondBlob) {
        break
      }
      // When the first blob is done, the loop switches once to the second blob, with chunk length
      // 4 and key 31. Finishing that blob ends the loop.
      packed = ""
      chunkLength = 4
      offset = -1
      xorKey = 31
      secondBlob = true
    }
    return table
  }

  // Substitution table for the first character of an encrypted entry; index 255 is the fallback value.
  private val SHIFT_TABLE = intArrayOf(
    63, 191, 12, 94, 100, 209, 106, 79, 190, 107,
    65, 29, 116, 57, 15, 189, 80, 19, 138, 64,
    7, 124, 122, 228, 86, 105, 14, 110, 146, 128,
    246, 225, 219, 5, 174, 3, 120, 171, 135, 36,
    132, 249, 121, 213, 18, 93, 11, 96, 151, 217,
    165, 184, 108, 98, 40, 22, 239, 182, 50, 180,
    143, 247, 4, 56, 112, 197, 253, 198, 169, 175,
    208, 235, 188, 131, 109, 38, 237, 2, 62, 55,
    130, 37, 111, 244, 44, 199, 123, 67, 83, 212,
    9, 102, 1, 152, 245, 176, 60, 231, 241, 251,
    76, 216, 211, 43, 193, 178, 113, 27, 30, 41,
    145, 74, 223, 88, 52, 140, 242, 243, 210, 177,
    89, 155, 201, 25, 233, 156, 26, 51, 205, 59,
    167, 252, 157, 46, 87, 168, 20, 72, 69, 92,
    103, 202, 33, 196, 166, 195, 227, 200, 181, 0,
    254, 49, 207, 234, 203, 28, 126, 170, 90, 214,
    186, 54, 17, 134, 119, 230, 85, 24, 141, 42,
    31, 185, 8, 75, 159, 215, 162, 10, 82, 147,
    221, 45, 101, 115, 150, 91, 71, 73, 84, 77,
    34, 236, 172, 127, 148, 23, 118, 220, 114, 66,
    218, 240, 47, 154, 144, 35, 173, 53, 136, 192,
    149, 125, 194, 248, 164, 250, 58, 255, 21, 61,
    95, 160, 179, 70, 139, 16, 129, 97, 224, 163,
    187, 226, 68, 153, 229, 158, 39, 222, 206, 161,
    48, 99, 133, 78, 13, 32, 183, 81, 204, 232,
    117, 104, 137, 6, 238, 142
  )

  // Decrypts a table entry on first use and caches the result.
  private fun decrypt(index: Int, seed: Int, key: Int): String {
    // The slot indexes both 32-entry arrays, so only index/key pairs that yield 0..31 can be
    // decoded.
    val slot = (index xor key xor 0xdbf) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character selects the shift from SHIFT_TABLE.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed xor key keys the even positions and the next byte keys the odd ones,
      // each reduced by shift modulo 256. For example, a low byte of 16 with a shift of 63 gives
      // -47, which becomes 209.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // After each character, its parity's key is rotated right by 3 within a byte and xored
          // with the decoded character. Each output therefore depends on every earlier character
          // of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      // Once a slot is cached, later calls return it without looking at the seed they pass.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
