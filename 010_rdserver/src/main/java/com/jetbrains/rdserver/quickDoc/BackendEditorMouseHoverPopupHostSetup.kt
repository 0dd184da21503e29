/*
 * Registers two request handlers on the quick-doc protocol model: one starts a quick-doc session
 * and one computes a hover tooltip, each for an editor id and an offset. Each handler looks up the
 * editor and its PSI file, and returns a task already completed with null if either is missing.
 * Otherwise it returns an empty RdTask at once, runs the host computation as a non-blocking read
 * action, and fills the task on the UI thread. The elapsed time of each computation is logged at
 * debug level, with message prefixes taken from a private table that decodes each entry once and
 * caches it.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

internal class BackendEditorMouseHoverPopupHostSetup(private val host: BackendEditorMouseHoverPopupHost) {
  /**
   * The handlers are registered only when this is invoked, so requests that arrive before the call
   * have no handler.
   */
  suspend operator fun invoke() {
    val model = host.session.protocolModel.quickDocHostModel
    model.startQuickDocSession.set { lifetime, (editorId, offset) ->
      val result = RdTask<QuickDocSession?>()
      // An editor this session does not own yields a completed null result instead of an error.
      val editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(editorId)
                   ?: return@set RdTask.fromResult(null)
      val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document)
                 ?: return@set RdTask.fromResult(null)

      // The computation waits for committed documents and finished indexing, and is cancelled when
      // the request lifetime ends or the file becomes invalid. A non-blocking read action can be
      // restarted after a write action, so the timing log may be written more than once per
      // request.
      ReadAction.nonBlocking {
        val start = System.currentTimeMillis()
        val session = host.getQuickDocSession(editor, editorId, offset)
        val end = System.currentTimeMillis()
        logger.debug(EncodedStrings.get(2095940370 - 29416, 2095940370 - 20447, 64435298420471L.toInt()) + (end - start))
        session
      }.withDocumentsCommitted(host.project)
        .expireWith(lifetime.createNestedDisposable()).expireWhen { !file.isValid }.inSmartMode(host.project)
        .finishOnUiThread(ModalityState.defaultModalityState()) {
          // Runs on the UI thread in the default modality, which is the only place the task is
          // completed on this path.
          result.set(it)
        }.submit(AppExecutorUtil.getAppExecutorService())
      result
    }

    // This handler mirrors the session handler above, but the host receives the PSI file instead
    // of the editor id.
    model.calcHoverTooltip.set(null) { lifetime, (editorId, offset) ->
      val result = RdTask<HoverTooltip?>()
      val editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(editorId)
                   ?: return@set RdTask.fromResult(null)
      val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document)
                 ?: return@set RdTask.fromResult(null)
      ReadAction.nonBlocking {
        val start = System.currentTimeMillis()
        val tooltip = host.getHoverTooltip(editor, file, offset)
        val end = System.currentTimeMillis()
        logger.debug(EncodedStrings.get(-635558430 + 53827, -635558430 + 37870, 109719870058235L.toInt()) + (end - start))
        tooltip
      }.withDocumentsCommitted(host.project)
        .expireWith(lifetime.createNestedDisposable()).expireWhen { !file.isValid }.inSmartMode(host.project)
        .finishOnUiThread(ModalityState.defaultModalityState()) {
          result.set(it)
        }.submit(AppExecutorUtil.getAppExecutorService())
      result
    }
  }
}

// Strings are kept encoded and decoded on first use.
private object EncodedStrings {
  /**
   * Holds 256 entries, indexed by the low byte of an entry's first character, and gives the amount
   * subtracted from both starting keys in get.
   */
  private val SHIFTS = intArrayOf(
    95, 76, 8, 39, 71, 78, 89, 249, 93, 65, 247, 178, 64, 26, 189, 13,
    138, 230, 121, 216, 255, 210, 248, 20, 73, 23, 72, 125, 123, 131, 74, 40,
    160, 10, 79, 33, 105, 116, 161, 62, 220, 164, 44, 91, 100, 21, 141, 144,
    193, 29, 232, 235, 202, 246, 221, 156, 146, 120, 127, 126, 185, 200, 63, 243,
    241, 80, 55, 157, 86, 6, 35, 214, 152, 9, 1, 110, 223, 82, 61, 203,
    30, 41, 135, 97, 179, 51, 188, 199, 50, 242, 56, 190, 142, 174, 96, 195,
    49, 254, 117, 170, 234, 212, 118, 181, 209, 184, 102, 17, 36, 165, 124, 42,
    11, 143, 5, 137, 159, 206, 227, 155, 90, 88, 113, 187, 244, 173, 253, 233,
    169, 228, 140, 85, 194, 57, 107, 16, 67, 238, 106, 153, 14, 69, 98, 218,
    122, 48, 150, 250, 103, 198, 207, 15, 70, 22, 154, 53, 66, 229, 177, 215,
    196, 28, 163, 7, 226, 4, 37, 236, 139, 19, 45, 25, 130, 237, 176, 186,
    83, 111, 191, 225, 147, 208, 3, 119, 245, 192, 167, 47, 217, 171, 31, 133,
    183, 162, 94, 43, 75, 12, 109, 224, 128, 132, 101, 112, 213, 38, 158, 172,
    84, 180, 134, 59, 222, 0, 2, 136, 60, 99, 145, 54, 251, 205, 149, 166,
    27, 201, 115, 24, 32, 46, 92, 129, 148, 18, 104, 239, 52, 151, 231, 252,
    68, 211, 114, 81, 197, 34, 87, 182, 168, 240, 108, 77, 204, 58, 175, 219,
  )

  /**
   * Splits the blob into length-prefixed segments and XORs each character with 21 combined with a
   * seven-entry key that repeats by position.
   */
  private val encoded: Array<String?> = run {
    val blob = ""
    val key = intArrayOf(60, 32, 79, 87, 127, 48, 39)
    val parts = arrayOfNulls<String>(3)
    var count = 0
    var pos = -1
    // The first segment has a fixed length. Each later length is read from the character that
    // follows the previous segment.
    var segmentLength = '/'.code
    while (true) {
      pos++
      val chars = blob.substring(pos, pos + segmentLength).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (21 xor key[i % 7])).toChar()
      }
      parts[count++] = String(chars).intern()
      pos += segmentLength
      if (pos >= blob.length) break
      segmentLength = blob[pos].code
    }
    parts
  }

  /**
   * Caches decoded values by slot, so each entry is decoded at most once.
   */
  private val decoded = arrayOfNulls<String>(3)

  /**
   * The slot is the low 16 bits of index xor key xor a constant. Even and odd positions each use
   * their own running byte key, which starts from a byte of seed xor key minus the shift. For
   * example, a low byte of 10 with a shift of 30 gives -20, which wraps to 236. After each
   * character is decoded, that position's key is rotated right by 3 within 8 bits and XORed with
   * the decoded character.
   */
  fun get(index: Int, seed: Int, key: Int): String {
    val slot = (index xor key xor 0xffffd6dc.toInt()) and 0xffff
    decoded[slot]?.let { return it }
    val chars = encoded[slot]!!.toCharArray()
    val shift = SHIFTS[chars[0].code and 0xff]
    val mixed = seed xor key
    var even = (mixed and 0xff) - shift
    if (even < 0) even += 256
    var odd = ((mixed and 0xffff) ushr 8) - shift
    if (odd < 0) odd += 256
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor even).toChar()
        even = ((even ushr 3 or (even shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor odd).toChar()
        odd = ((odd ushr 3 or (odd shl 5)) xor chars[i].code) and 0xff
      }
    }
    val value = String(chars).intern()
    decoded[slot] = value
    return value
  }
}
