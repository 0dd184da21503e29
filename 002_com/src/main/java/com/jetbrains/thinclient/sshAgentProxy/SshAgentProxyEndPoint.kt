/*
 * Serves the SSH agent requests that arrive over the client protocol model: listing identities and
 * signing data for a remote requester process. When the app session starts, appSessionInitialized
 * registers both handlers on a background scheduler and keeps the model's enabled flag in step
 * with the forwarding setting. Each request goes through configureConnectionWithUserNotification,
 * which either reuses valid session parameters or blocks on a consent dialog.
 * createConnectionFromParams then opens either the local agent or an isolated agent holding one
 * key file. Failures of the agent call become user notifications plus an empty or failure result,
 * and log and message texts come from a string table in the companion that decode reads on demand.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.holder.ConnectionHolder
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists

/**
 * coroutineScope is used only to build the SshAuthRequestDialog shown for each request; the
 * endpoint starts no coroutines with it itself.
 */
class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope,
) : ClientSessionListener {

  /**
   * Opens the local SSH agent through the connector factory of SshConnectionService. When the
   * factory yields nothing, it logs, shows an informational notification and returns null, which
   * the request handlers turn into an empty or failure result. Otherwise the connector is wrapped
   * first in AgentProxy and then in SshAgentConnectionOverProxy; the second component of the
   * factory result only appears in the trace message.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Each method has its own seed; toInt keeps only the low 32 bits of the Long literal, and
    // together with the id and mix arguments it selects the table entry and its key in decode.
    val seed = 74129877023987L.toInt()
    val (connector, legacyReporter) = SshConnectionService.getInstance().agentProxyConnectorFactory.get() ?: run {
      logger.debug { decode(-1258534140 - -(-23510).toChar().code, -1258534140 - -(-27262).toChar().code, seed) }
      notify(PlatformFrontendSplitBundle.message(decode(-1258534140 - -(-23509).toChar().code,
                                                        -1258534140 - -(-30133).toChar().code, seed)),
             NotificationType.INFORMATION)
      return null
    }

    // The message lambda, and the decode call inside it, runs only when trace logging is enabled
    // for this logger.
    logger.trace { decode(-1258534140 - -(-23511).toChar().code, -1258534140 - -18762, seed) + legacyReporter }
    val agentProxy = AgentProxy(connector)
    return SshAgentConnectionOverProxy(agentProxy)
  }

  /**
   * Built once, on the first request that uses a specified key file, and then shared by every
   * later such request; createConnectionFromParams resets and refills its key each time. The Msys
   * agent directory is passed as a lambda rather than as an already resolved File.
   */
  private val isolatedAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
  }

  /**
   * The scheduler lives as long as lifetime, and the handlers are installed before the enabled
   * flag is first published from the stored setting.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    initCallbacks(sshAgentProxyModel, scheduler)

    val forwardingEnabled = SshAgentForwardingSettings.getInstance().forwardingEnabled
    sshAgentProxyModel.enabled.set(forwardingEnabled)

    // The nested disposable ends the subscription when lifetime terminates, so a later session
    // does not keep pushing setting changes into this session's model.
    application.messageBus
      .connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(newForwardingEnabled: Boolean) {
          logger.debug { "newForwardingEnabled = $newForwardingEnabled" }
          sshAgentProxyModel.enabled.set(newForwardingEnabled)
        }
      })
  }

  /**
   * Both handlers run on scheduler, and each call may block that thread while the consent dialog
   * is open, because configureConnectionWithUserNotification waits on the UI thread.
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { _, req ->
      val seed = 65572722025299L.toInt()
      logger.trace { decode(1456318770 + 18271, 1456318770 - 8114, seed) }
      // A null connection means forwarding is off, consent was refused or the agent could not be
      // opened; the remote side then receives an empty identity list rather than an error.
      val connection = configureConnectionWithUserNotification(decode(1456318770 + 18272, 1456318770 + 12949, seed),
                                                               req.requesterProcess)
                       ?: return@set RdTask.fromResult(emptyList())
      try {
        RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decode(1456318770 + 18273, -1456318770 - 11188, seed),
                                                   e.message ?: decode(1456318770 + 18284, -1456318770 - 7033, seed)),
               NotificationType.WARNING)
        logger.warn(decode(1456318770 + 18298, 1456318770 + 6015, seed), e)
        RdTask.fromResult(emptyList())
      }
    }

    // Works like requestIdentities, but a missing connection or a failure yields
    // FailureSignRequestResult instead of an empty list, and arg is written to the trace log in
    // full.
    sshAgentProxyModel.signRequest.set(null, scheduler) { _, arg ->
      val seed = 807914615161L.toInt()
      logger.trace { decode(460711050 + (-517).toChar().code, -460711050 + -(-15658).toChar().code, seed) + arg }
      val connection = configureConnectionWithUserNotification(decode(460711050 + (-520).toChar().code,
                                                                      460711050 + (-5023).toChar().code, seed),
                                                               arg.requesterProcess)
                       ?: return@set RdTask.fromResult(FailureSignRequestResult())
      try {
        val result: SignRequestResult = connection.sign(arg)
        logger.trace { decode(460711050 + (-519).toChar().code, -460842120 - -(-5301).toChar().code, seed) }
        RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decode(460711050 + (-522).toChar().code, 460711050 + (-12233).toChar().code, seed),
                                                   e.message ?: decode(460711050 + (-470).toChar().code,
                                                                       -460711050 + -(-3593).toChar().code, seed)),
               NotificationType.WARNING)
        logger.warn(decode(460711050 + (-521).toChar().code, -460711050 + -(-15994).toChar().code, seed), e)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Decides for each request whether and how an agent connection may be used. Forwarding disabled
   * returns null with no dialog; valid stored session parameters are used directly; otherwise a
   * modal SshAuthRequestDialog asks the user. operationComment appears only in the debug message
   * for a refused dialog.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String, requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val seed = 77337459565754L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      logger.trace { decode(-2016511950 - 208, 2016511950 + 28115, seed) }
      return null
    }

    var dialogAccepted = false
    // Missing connection info is only traced; it does not stop the request.
    if (ConnectionHolder.instance.connection().info() == null) {
      logger.trace { decode(-2016511950 - 197, -2016511950 - 18452, seed) }
    }

    // The last accepted dialog state preloads the dialog; a fresh AuthDialogState is used when
    // none was saved.
    val dialogState = settings.lastDialogAuthState ?: AuthDialogState()

    // if session settings are valid and can be used directly
    settings.connectionParams?.let {
      if (isConnectionParametersValid(it)) {
        logger.trace { decode(-2016511950 - 198, -2016511950 - 22361, seed) + it }
        return createConnectionFromParams(it)
      }
    }

    logger.trace { decode(-2016511950 - 195, -2016511950 - 4006, seed) }

    // invokeAndWait runs the dialog on the UI thread and blocks the calling scheduler thread until
    // it closes; dialogAccepted is a local var because the result has to leave the lambda.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, dialogState, requesterProcess)
      val exitCode = dialog.show()
      dialogAccepted = exitCode == DialogWrapper.OK_EXIT_CODE

      when (exitCode) {
        // Only an OK exit applies the dialog's edits to dialogState; any other exit code leaves it
        // untouched and the request is refused below.
        DialogWrapper.OK_EXIT_CODE -> dialog.applyChangesToState()
      }
    }

    if (!dialogAccepted) {
      logger.debug { operationComment + decode(-2016511950 - 196, 2016511950 + 27183, seed) }
      return null
    }

    // The accepted state is saved whatever the access type, so the next dialog starts from these
    // choices.
    settings.lastDialogAuthState = dialogState

    // AllowForSession stores the parameters so later requests skip the dialog while
    // isConnectionParametersValid accepts them; AllowForThisRequest stores nothing, so the next
    // request asks again unless earlier session parameters are still valid.
    when (dialogState.accessType) {
      ProvideAccessType.AllowForSession -> settings.setCurrentSessionParams(dialogState.connectionParams)
      ProvideAccessType.AllowForThisRequest -> logger.trace { decode(-2016511950 - 201, -2016511950 - 18904, seed) }
    }

    return createConnectionFromParams(dialogState.connectionParams)
  }

  /**
   * Opens the connection chosen in connectionParams. Each failure is logged, shown as an
   * informational notification and returned as null, which callers treat like a refused request.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 87775708900996L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // The elvis return leaves before the catch block, so when getSshAgentConnection has
          // already notified the user no second notification is shown.
          getSshAgentConnection() ?: return null
        }
        catch (e: Throwable) {
          logger.warn(decode(-537780210 - -(-25272).toChar().code, -537780210 - -(-17626).toChar().code, seed), e)
          notify(PlatformFrontendSplitBundle.message(decode(-537780210 - -(-25273).toChar().code, 537780210 - (-27953).toChar().code, seed),
                                                     e.message ?: decode(-537780210 - -(-25274).toChar().code,
                                                                         537780210 - (-31454).toChar().code, seed)),
                 NotificationType.INFORMATION)
          return null
        }
      }

      ForwardingType.SpecifiedKey -> {
        try {
          // The same connector instance is reused across requests; each call first runs clearKeys,
          // then adds the single key file from resolvedKeyPath, and wraps the connector in a new
          // AgentProxy.
          isolatedAgentConnector.apply {
            clearKeys()
            addSshKey(File(connectionParams.resolvedKeyPath))
          }.let { connector ->
            SshAgentConnectionOverProxy(AgentProxy(connector))
          }
        }
        catch (e: Throwable) {
          logger.warn(decode(-537780210 - -(-25283).toChar().code, 537780210 - (-24316).toChar().code, seed), e)
          notify(PlatformFrontendSplitBundle.message(decode(-537780210 - -(-25284).toChar().code, -537780210 - -(-21142).toChar().code, seed),
                                                     e.message ?: decode(-537780210 - -(-25285).toChar().code, 537780210 - 26992, seed)),
                 NotificationType.INFORMATION)
          return null
        }
      }
    }
  }

  /**
   * The group id and title come from the string table and the bundle, and notify(null) posts the
   * notification without a project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 45471270429765L.toInt()
    val notification = Notification(decode(451667220 - 11659, 451667220 - 9190, seed),
                                    PlatformFrontendSplitBundle.message(decode(451667220 - 11654, -451667220 - 5347, seed)),
                                    message, notificationType)
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; any other forwarding type is reported valid. For a
   * key, the chosen path must be non-blank and must exist on disk, otherwise the caller falls back
   * to the dialog.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams) : Boolean {
    val seed = 4585163438179L.toInt()
    logger.trace {
      decode(-1861587210 + -(-31923).toChar().code, -1861587210 + -(-21892).toChar().code, seed) + connectionParams
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {

      // nullize with nullizeSpaces turns empty and whitespace-only text into null, so a filePath
      // of three spaces falls back to autodetectedKeyPath.
      val pathToKey = connectionParams.filePath.nullize(nullizeSpaces = true) ?: connectionParams.autodetectedKeyPath
      if (pathToKey.isNullOrBlank()) {
        logger.trace {
          decode(-1861587210 + -(-31924).toChar().code, 1861587210 + (-8188).toChar().code, seed) + connectionParams
        }
        return false
      }

      // Existence is checked at request time, so a key file removed after the session parameters
      // were saved makes them invalid and brings the dialog back.
      if (Path.of(pathToKey).notExists()) {
        logger.trace {
          decode(-1861587210 + -(-31918).toChar().code, -1861587210 + -(-9953).toChar().code, seed) + pathToKey
        }
        return false
      }
    }

    logger.trace { decode(-1861587210 + -(-31919).toChar().code, -1861587210 - 29054, seed) }
    return true
  }

  companion object {
    /**
     * Holds the 43 raw table entries filled by the init block; decode reads entries by index and
     * never writes here.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Parallel cache of decoded entries, filled on the first use of each index.
     */
    private val decodedStrings: Array<String?>

    /**
     * Fills encryptedStrings from character data in chunks. The first chunk length is the fixed
     * starting value, each later length is read from the char right after the previous chunk, and
     * each char is XORed with chunkKey xor a mixer that cycles with index mod 7. After the first
     * block ends, a second block is read the same way with chunkKey 25, and then the loop stops.
     */
    init {
      val strings = arrayOfNulls<String>(43)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '\u000e'.code
      var position = -1
      var chunkKey = 113
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Example: index 8 gives 8 mod 7 = 1, so mixer is 25 and, in the first block, that char
          // is XORed with 113 xor 25 = 104.
          val mixer = when (index % 7) {
            0 -> 71; 1 -> 25; 2 -> 1; 3 -> 1; 4 -> 99; 5 -> 68
            else -> 53
          }
          chars[index] = (chars[index].code xor (chunkKey xor mixer)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // After the skip, position lands on the length char of the next chunk; reaching dataLength
        // ends the current block.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) break
        data = ""
        dataLength = "".length
        chunkLength = '\u000e'.code
        position = -1
        chunkKey = 25
        secondBlock = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(43)
    }

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
    /**
     * Companion property initializers run in order after the init block, so both tables exist
     * before this decode call; placing these lines above init would make decode index arrays that
     * are not yet set.
     */
    private val unknownError = decode(-194626798, 194616199, 140393696356583L.toInt())

    private val notificationGroupId = decode(-194626799, -194611116, 140393696356583L.toInt())

    // Decodes an entry of the encrypted string table once and caches the result
    private fun decode(id: Int, mix: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor 0x53df select the slot, so call-site arithmetic,
      // including the wrap of negative numbers through toChar into 0..65535, matters only modulo
      // 65536. The result must fall in 0..42, otherwise the array access throws.
      val index = (id xor seed xor 0x53df) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char picks a shift from a fixed 256-case table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 115; 1 -> 111; 2 -> 253; 3 -> 71; 4 -> 174; 5 -> 142; 6 -> 173; 7 -> 168
          8 -> 221; 9 -> 64; 10 -> 99; 11 -> 145; 12 -> 48; 13 -> 13; 14 -> 61; 15 -> 213
          16 -> 177; 17 -> 107; 18 -> 200; 19 -> 254; 20 -> 175; 21 -> 78; 22 -> 207; 23 -> 165
          24 -> 51; 25 -> 49; 26 -> 214; 27 -> 112; 28 -> 182; 29 -> 60; 30 -> 227; 31 -> 131
          32 -> 35; 33 -> 196; 34 -> 43; 35 -> 231; 36 -> 157; 37 -> 62; 38 -> 66; 39 -> 9
          40 -> 32; 41 -> 194; 42 -> 167; 43 -> 7; 44 -> 192; 45 -> 68; 46 -> 154; 47 -> 6
          48 -> 245; 49 -> 58; 50 -> 240; 51 -> 127; 52 -> 83; 53 -> 218; 54 -> 5; 55 -> 114
          56 -> 202; 57 -> 10; 58 -> 97; 59 -> 69; 60 -> 180; 61 -> 105; 62 -> 209; 63 -> 251
          64 -> 138; 65 -> 118; 66 -> 169; 67 -> 46; 68 -> 132; 69 -> 181; 70 -> 155; 71 -> 14
          72 -> 120; 73 -> 108; 74 -> 85; 75 -> 130; 76 -> 206; 77 -> 146; 78 -> 250; 79 -> 203
          80 -> 40; 81 -> 8; 82 -> 223; 83 -> 98; 84 -> 225; 85 -> 241; 86 -> 222; 87 -> 106
          88 -> 15; 89 -> 100; 90 -> 88; 91 -> 161; 92 -> 195; 93 -> 86; 94 -> 128; 95 -> 143
          96 -> 135; 97 -> 191; 98 -> 163; 99 -> 117; 100 -> 121; 101 -> 1; 102 -> 38; 103 -> 84
          104 -> 188; 105 -> 233; 106 -> 29; 107 -> 80; 108 -> 156; 109 -> 219; 110 -> 160; 111 -> 73
          112 -> 237; 113 -> 75; 114 -> 57; 115 -> 126; 116 -> 244; 117 -> 184; 118 -> 67; 119 -> 77
          120 -> 140; 121 -> 158; 122 -> 220; 123 -> 141; 124 -> 41; 125 -> 166; 126 -> 50; 127 -> 3
          128 -> 178; 129 -> 42; 130 -> 162; 131 -> 147; 132 -> 243; 133 -> 93; 134 -> 70; 135 -> 30
          136 -> 16; 137 -> 103; 138 -> 53; 139 -> 176; 140 -> 74; 141 -> 190; 142 -> 136; 143 -> 65
          144 -> 11; 145 -> 116; 146 -> 45; 147 -> 199; 148 -> 0; 149 -> 216; 150 -> 211; 151 -> 104
          152 -> 204; 153 -> 179; 154 -> 22; 155 -> 217; 156 -> 229; 157 -> 4; 158 -> 186; 159 -> 33
          160 -> 208; 161 -> 2; 162 -> 125; 163 -> 55; 164 -> 37; 165 -> 122; 166 -> 249; 167 -> 89
          168 -> 159; 169 -> 148; 170 -> 96; 171 -> 172; 172 -> 24; 173 -> 72; 174 -> 23; 175 -> 193
          176 -> 102; 177 -> 90; 178 -> 59; 179 -> 210; 180 -> 94; 181 -> 205; 182 -> 232; 183 -> 153
          184 -> 170; 185 -> 18; 186 -> 25; 187 -> 144; 188 -> 26; 189 -> 47; 190 -> 149; 191 -> 242
          192 -> 139; 193 -> 137; 194 -> 44; 195 -> 236; 196 -> 34; 197 -> 76; 198 -> 20; 199 -> 95
          200 -> 151; 201 -> 152; 202 -> 150; 203 -> 198; 204 -> 248; 205 -> 21; 206 -> 255; 207 -> 28
          208 -> 52; 209 -> 113; 210 -> 187; 211 -> 228; 212 -> 201; 213 -> 91; 214 -> 235; 215 -> 226
          216 -> 17; 217 -> 110; 218 -> 252; 219 -> 133; 220 -> 109; 221 -> 81; 222 -> 183; 223 -> 215
          224 -> 56; 225 -> 224; 226 -> 212; 227 -> 12; 228 -> 87; 229 -> 82; 230 -> 27; 231 -> 246
          232 -> 185; 233 -> 124; 234 -> 239; 235 -> 36; 236 -> 39; 237 -> 247; 238 -> 234; 239 -> 230
          240 -> 63; 241 -> 92; 242 -> 31; 243 -> 129; 244 -> 79; 245 -> 134; 246 -> 54; 247 -> 189
          248 -> 171; 249 -> 164; 250 -> 197; 251 -> 123; 252 -> 101; 253 -> 238; 254 -> 119
          else -> 19
        }
        val mask = mix xor seed
        // Worked example: if the low byte of mask is 16 and shift is 40, evenKey is 16 - 40 = -24,
        // corrected to 232; oddKey is formed the same way from bits 8 to 15 of mask.
        var evenKey = (mask and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mask and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each XOR the key is rotated
        // right by 3 within 8 bits and mixed with the decoded char, e.g. key 1 rotates to 32
        // before that mix, so each char depends on every earlier char of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The cache is written once per index, since later calls skip the decoding block and
        // return the stored string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
