/*
 * Builds a diagnostic log archive on the backend and can send it to a connected client.
 * collectLogsBackend optionally gathers logs from every other remote client at once through
 * collectClientLogs and getLogsFromClient. It then zips them, together with the host's own log
 * directory, into a temp file, using archiveUserLogs to give each client a unique folder prefix.
 * getLogsFromBackend asks for consent through askForLogCollection unless the requester is the
 * owner, then builds the archive and sends it in the background. getFingerprints separately turns
 * the project fingerprint file into a FingerprintsData, and the message keys and literals come
 * from MaskedStrings tables that are unmasked lazily and cached per slot.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.itemStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Masked string table. Each packed blob is a chain of segments, every one after the first preceded by
// its length char; segments are XOR-ed with the blob key and a repeating seven-step pattern.
// Entries are unmasked on first use with a rolling XOR keyed by the caller's arguments.
private class MaskedStrings(
  count: Int,
  blobs: List<Triple<String, Int, Int>>,
  pattern: IntArray,
  private val salt: Int,
  private val shifts: IntArray,
) {
  /**
   * packed holds every segment after the first unmasking stage, in blob order; unmasked caches
   * final results, so each slot is fully decoded at most once.
   */
  private val packed = arrayOfNulls<String>(count)
  private val unmasked = arrayOfNulls<String>(count)

  init {
    // next runs across all blobs, so the segments of the second blob continue after those of the
    // first; count must cover the total number of segments or the store overruns the array.
    var next = 0
    for ((blob, firstLength, blobKey) in blobs) {
      var offset = 0
      var length = firstLength
      // The first segment has length firstLength, and every later segment is preceded by one char
      // whose code is its length; the loop ends once offset reaches the blob end.
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          // The key for char j is blobKey xor pattern[j % 7], so it repeats every seven chars and
          // restarts with each segment; for example, blobKey 3 and pattern entry 5 give key 6.
          chars[j] = (chars[j].code xor (blobKey xor pattern[j % 7])).toChar()
        }
        packed[next++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) break
        // The length char is read here and skipped by the increment below, so it never becomes
        // part of a segment.
        length = blob[offset].code
        offset++
      }
    }
  }

  /**
   * Maps slot, key and seed to a cached or freshly unmasked string; callers must pass the exact
   * triple that matches the stored entry.
   */
  fun decode(slot: Int, key: Int, seed: Long): String {
    val seedBits = seed.toInt()
    // Only the low 32 bits of seed are used; the 16-bit mask keeps the index non-negative, but it
    // must still fall below count or the array access throws.
    val index = (slot xor seedBits xor salt) and 0xffff
    // Once a slot is cached, key is ignored, so later calls with any key return the first result.
    unmasked[index]?.let { return it }
    val chars = packed[index]!!.toCharArray()
    // The low byte of the first masked char selects the shift, so shifts needs 256 entries for any
    // char to index it.
    val shift = shifts[chars[0].code and 0xff]
    val mixed = key xor seedBits
    // Subtracting shift and adding 256 on underflow keeps the key in 0..255; for example, a low
    // byte of 10 and a shift of 30 give -20, which becomes 236.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    // oddKey comes from the second byte of mixed, with the same wraparound.
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    // Even and odd positions use separate rolling keys; after each char is unmasked, its key is
    // rotated right by 3 within a byte and xored with that decoded char, so every output depends
    // on earlier chars of the same parity.
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    return String(chars).intern().also { unmasked[index] = it }
  }
}

/**
 * Shared table for the log functions below; each call site supplies its own slot, key and seed
 * triple.
 */
private val strings = MaskedStrings(
  24,
  listOf(Triple("", 34, 43), Triple("", 32, 9)),
  intArrayOf(21, 16, 89, 46, 38, 31, 55),
  0xffffd5b5.toInt(),
  intArrayOf(
    193, 187, 52, 136, 86, 66, 156, 17, 0, 158,
    31, 104, 71, 192, 47, 90, 117, 83, 196, 94,
    75, 144, 41, 181, 246, 242, 132, 76, 182, 175,
    34, 199, 223, 224, 171, 209, 25, 174, 112, 63,
    45, 4, 178, 225, 33, 6, 185, 140, 73, 133,
    165, 221, 253, 126, 172, 198, 183, 243, 211, 125,
    64, 220, 42, 54, 169, 97, 92, 5, 150, 50,
    8, 24, 249, 219, 39, 40, 216, 139, 226, 190,
    84, 65, 218, 186, 14, 18, 106, 12, 48, 177,
    217, 15, 222, 143, 255, 206, 103, 179, 29, 234,
    51, 30, 237, 232, 121, 26, 77, 79, 247, 214,
    56, 129, 114, 207, 134, 113, 1, 111, 152, 252,
    115, 208, 163, 7, 135, 11, 153, 10, 74, 69,
    155, 67, 120, 128, 109, 205, 188, 189, 46, 68,
    58, 215, 167, 124, 87, 176, 49, 105, 3, 99,
    244, 19, 23, 203, 131, 227, 93, 202, 102, 154,
    96, 233, 27, 82, 20, 89, 81, 229, 130, 43,
    254, 142, 157, 149, 212, 148, 38, 110, 13, 122,
    166, 80, 204, 200, 170, 78, 95, 201, 16, 137,
    151, 161, 162, 245, 251, 116, 123, 235, 85, 240,
    9, 55, 36, 230, 248, 141, 98, 138, 236, 194,
    62, 100, 91, 184, 70, 147, 173, 145, 159, 210,
    57, 238, 118, 180, 44, 60, 241, 213, 228, 239,
    146, 107, 119, 35, 191, 108, 53, 72, 197, 88,
    164, 32, 37, 59, 2, 250, 168, 61, 28, 127,
    160, 22, 101, 21, 231, 195,
  ),
)

/**
 * The logger is keyed to BackendDiagnosticsHost, so these messages appear under that class's
 * category.
 */
private val logger = logger<BackendDiagnosticsHost>()

/**
 * Built only on the first consent dialog, so a host that only serves owner requests never creates
 * it.
 */
private val dialogStrings by lazy {
  MaskedStrings(
    5,
    listOf(Triple("", 47, 97), Triple("", 24, 101)),
    intArrayOf(122, 69, 8, 27, 45, 108, 107),
    0x325a,
    intArrayOf(
      254, 42, 61, 145, 220, 116, 46, 142, 186, 205,
      78, 65, 204, 240, 173, 149, 196, 68, 29, 193,
      154, 13, 158, 14, 241, 3, 25, 191, 28, 153,
      197, 152, 76, 133, 48, 103, 92, 30, 160, 27,
      165, 97, 224, 128, 129, 247, 53, 219, 223, 21,
      180, 47, 93, 41, 141, 73, 134, 118, 4, 113,
      147, 211, 222, 140, 56, 11, 217, 119, 43, 188,
      72, 114, 52, 200, 146, 62, 159, 167, 26, 50,
      244, 163, 31, 248, 108, 255, 252, 131, 189, 109,
      55, 107, 139, 207, 121, 246, 33, 130, 81, 148,
      51, 210, 236, 22, 182, 6, 242, 245, 102, 164,
      137, 106, 85, 19, 253, 179, 225, 36, 136, 34,
      64, 143, 249, 162, 49, 86, 15, 95, 58, 132,
      218, 228, 185, 87, 178, 231, 80, 206, 45, 63,
      174, 75, 8, 84, 172, 24, 32, 112, 169, 91,
      239, 40, 20, 70, 10, 230, 9, 125, 227, 94,
      214, 0, 232, 215, 157, 59, 176, 101, 155, 100,
      198, 194, 184, 201, 195, 124, 111, 39, 250, 243,
      71, 221, 44, 237, 234, 238, 83, 138, 79, 82,
      66, 89, 209, 127, 115, 144, 156, 110, 17, 208,
      170, 60, 104, 23, 7, 122, 67, 190, 90, 213,
      37, 233, 57, 2, 69, 181, 123, 187, 5, 1,
      77, 38, 74, 117, 251, 229, 88, 192, 98, 212,
      105, 226, 203, 120, 161, 96, 177, 202, 235, 135,
      54, 150, 168, 183, 35, 12, 216, 99, 16, 166,
      126, 151, 171, 18, 175, 199,
    ),
  )
}

/**
 * With no project there is nothing to attach a background indicator to, so the action runs in a
 * plain coroutineScope; otherwise it runs under a titled background progress that is cancellable
 * per the flag.
 */
private suspend fun <T> withProgress(project: Project?, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T =
  if (project == null) coroutineScope(action)
  else withBackgroundProgress(project, title, cancellable, action)

/**
 * Returns a temp zip that the caller owns; getLogsFromBackend deletes it after sending, while
 * other callers must remove it themselves.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  val userLogs = if (collectClientLogs)
    // Client collection runs first and is cancellable, and a cancellation here propagates before
    // any archive file is created.
    withProgress(project, IdeBundle.message(strings.decode(-358842141, -358836487, 86208942396758L)), true) { collectClientLogs() }
  else
    emptyList()
  val fileName = (if (AppMode.isRemoteDevHost()) strings.decode(-358842143, 358827805, 86208942396758L)
                  else strings.decode(-358842144, -358822248, 86208942396758L)) +
                 strings.decode(-358842138, -358830660, 86208942396758L) +
                 SimpleDateFormat(strings.decode(-358842137, -358820754, 86208942396758L)).format(Date())
  // The true flag asks FileUtil to delete the file when the JVM exits, in addition to the explicit
  // cleanup by callers.
  val logsDirectory = FileUtil.createTempFile(fileName, strings.decode(-358842139, -358818799, 86208942396758L), true)
  // The archiving step is reported as non-cancellable, unlike the client collection above.
  withProgress(project, IdeBundle.message(strings.decode(-358842133, -358832651, 86208942396758L)), false) {
    // Zipping runs on the IO dispatcher, and use closes the compressor even if an add throws.
    withContext(Dispatchers.IO) {
      Compressor.Zip(logsDirectory).use { compressor ->
        compressor.addDirectory(File(PathManager.getLogPath()))
        // A fresh generator per archive makes prefixes unique only within this zip.
        archiveUserLogs(userLogs, UniqueNameGenerator(), compressor)
      }
    }
  }
  return logsDirectory
}

/**
 * Yields one triple per target session, in which exactly one of the file and the error text is
 * non-null, next to the session name.
 */
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession   = ClientSessionsUtil.getCurrentSession(application)
  // A remote requester is excluded, so it is never asked for its own logs.
  val currentClientId  = if (currentSession.isRemote) currentSession.clientId else null
  // A client joined to several projects shows up once per project, so distinct collapses them to
  // one app session each.
  val targetAppSessions = currentSession.projectSessions
    .flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }
    .filter { it.clientId != currentClientId }
    .map { it.appSession }
    .distinct()

  // Progress is sized by the session count and each itemStep advances one unit; mapConcurrent
  // queries the clients in parallel, and with zero sessions the result is an empty list.
  return reportProgress(targetAppSessions.size) { parentReporter ->
    targetAppSessions.mapConcurrent { session ->
      parentReporter.itemStep {
        try {
          Triple(getLogsFromClient(session), session.name, null)
        }
        catch (e: Throwable) {
          // Cancellation is rethrown so the whole collection stops, while any other failure
          // becomes an error entry instead of failing the other clients.
          if (e is CancellationException) throw e
          Triple(null, session.name, e.message ?: e.javaClass.simpleName)
        }
      }
    }
  }.toList()
}

private suspend fun getLogsFromClient(session: ClientAppSession): File {
  // A null from getLog becomes a LogTransmissionException, which collectClientLogs records as that
  // client's error.
  val host = BackendDiagnosticsHost.getInstance(session)
  val connectionName = session.name
  val request = host.getLog()
                ?: throw LogTransmissionException(strings.decode(-1218314520, 1218346068, 108440552614728L))
  return indeterminateStep(IdeBundle.message(strings.decode(-1218314517, -1218315104, 108440552614728L))) {
    // The received file is later read as a zip and deleted in archiveUserLogs.
    BackendLogTransmissionService.getService(session).receiveFile(request, connectionName)
  }
}

private fun archiveUserLogs(
  userLogs: List<Triple<File?, String, String?>>,
  prefixGenerator: UniqueNameGenerator,
  compressor: Compressor.Zip,
) {
  for ((logs, name, error) in userLogs) {
    // Names are sanitized and then made unique, so two sessions with the same name get distinct
    // prefixes; failed entries also take a name from the generator.
    val prefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(name))
    if (logs != null) {
      // The received archive is copied under the prefix before its temp path is removed.
      compressor.addAllFromZip(logs.toPath(), prefix)
      logs.toPath().deleteTempDirectory()
    }
    if (error != null) {
      // A failed client is logged at error level, and the archive is still produced without its
      // logs.
      logger.error(strings.decode(-1003953785, -1003971140, 105532645389372L) + name +
                   strings.decode(-1003953786, 1003952943, 105532645389372L) + error)
    }
  }
}

/**
 * Keeps only each entry's fingerprint string, in file order; an empty file gives an empty
 * FingerprintsData.
 */
fun getFingerprints(): FingerprintsData {
  val fingerprintJsonManager = FingerprintJsonManager()
  val projectFingerprintFilePath = fingerprintJsonManager.projectFingerprintFilePath
  val fileContent = fingerprintJsonManager.getFingerprints(projectFingerprintFilePath, true)

  val fingerprints: MutableList<String> = mutableListOf()
  for (fingerprint in fileContent) {
    fingerprints.add(fingerprint.fingerprint)
  }
  return FingerprintsData(fingerprints)
}

/**
 * Returns null when consent is refused or anything throws; on success it returns before the
 * background send finishes.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  logger.info(strings.decode(413331027, -413333173, 12643970399222L))
  val connectionName = session.name
  // Consent is checked before any log is collected.
  if (!askForLogCollection(projectId, session, connectionName)) return null
  try {
    // A null projectId leaves project null, so collectLogsBackend runs without a progress
    // indicator.
    val project = projectId?.let { rdProjectId ->
      rdProjectId.toProject()
    }
    val file = collectLogsBackend(project, true)
    // The transmission service is looked up on the EDT.
    val service = withContext(Dispatchers.EDT) {
      BackendLogTransmissionService.getService(session)
    }
    val fileName = strings.decode(413331026, -413314595, 12643970399222L)
    // A random UUID labels this transfer, and the same name and UUID are returned in LogFileData
    // so the client can match them.
    val logData = FileTransmissionRequest(fileName, UUID.randomUUID())

    val future = service.sendFileAsync(file, logData)
    // handleAsync runs on both success and failure, so the temp archive is removed whatever the
    // outcome of the send.
    future.handleAsync { _, _ ->
      file.toPath().deleteTempDirectory()
    }

    return LogFileData(logData.name, logData.uuid)
  }
  catch (e: Throwable) {
    // Every Throwable from collection or the send setup is logged as a warning and turned into
    // null.
    logger.warn(strings.decode(413331024, 413314542, 12643970399222L), e)
    return null
  }
}

/**
 * Owners skip the dialog; otherwise the dialog runs on the EDT with the local client id as
 * context, so it belongs to the host's own client, not the requesting session.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: String): Boolean {
  if (session.isOwner) return true
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    // The modal dialog runs inside a write-intent read action; only the OK result gives true, and
    // any other result declines.
    writeIntentReadAction {
      val project = projectId?.let { rdProjectId -> rdProjectId.toProject() }
      // The message includes the client description and the host log path, so the user sees who
      // asks and what will be shared.
      Messages.showOkCancelDialog(project,
                                  SplitBackendBundle.message(dialogStrings.decode(2018556275, 2018562264, 22005136001832L),
                                                             clientDescription, PathManager.getLogPath()),
                                  PlatformSplitBundle.message(dialogStrings.decode(2018556273, -2018563339, 22005136001832L)),
                                  SplitBackendBundle.message(dialogStrings.decode(2018556278, 2018544591, 22005136001832L)),
                                  CommonBundle.getCancelButtonText(),
                                  Messages.getWarningIcon()) == Messages.OK
    }
  }
}
