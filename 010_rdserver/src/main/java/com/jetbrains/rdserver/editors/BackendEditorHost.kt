/*
 * Builds an RdPatch that carries the current text and caret state of a client's editors, then
 * schedules their markup to be restored. getEditorStates opens an accumulating session on the
 * client's patch engine, lets each document and editor synchronizer write its first state into
 * that session's change scope, and returns the built patch, closing any session it left open.
 * Markup recovery runs later on the application thread. Log and assertion messages come from a
 * string table that unpackStrings fills at load time and decryptString decodes on first use and
 * caches.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.engine

/**
 * Filled once when the file's top-level values are initialized; decryptString indexes it and
 * requires the entry it reads to be non-null.
 */
private val encryptedStrings: Array<String?> = unpackStrings()
/**
 * Cache of decoded entries, same size as the table, filled lazily so each entry is decoded at most
 * once.
 */
private val decryptedStrings = arrayOfNulls<String>(17)

internal val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch {
  // Long.toInt keeps only the low 32 bits; the result is passed as the key to every decryptString
  // call below.
  val stringKey = 43658692718396L.toInt()
  assert(ids.isNotEmpty()) { decryptString(350133210, -350132623, stringKey) }
  LOG.warn(decryptString(350133211, -350139388, stringKey) + session.clientId + decryptString(350133208, -350138707, stringKey) + ids)
  val patch = try {
    val editorHost = BackendEditorHost.getInstance(session)
    val engine = session.engine
    val scopePrefix = decryptString(350133209, 350132685, stringKey)
    engine.softAssertThereIsNoActivePatch(decryptString(350133214, 350140131, stringKey))
    // Records whether a patch was already active, so the cleanup below only closes sessions this
    // call left open, not a caller's.
    val hadPatch = engine.hasActivePatch
    val statePatch = try {
      engine.openAccumulatingSession(false, scopePrefix).use { accSession ->
        val logger = fileLogger()
        // A failure inside the loop is logged and swallowed, so the patch is still built from
        // whatever states were written before it.
        runCatching {
          with(accSession.session.changeScope) {
            for (id in ids) {
              val uri = id.documentId
              // An id with no document synchronizer adds nothing, neither text nor caret.
              val docSync = uri.toSynchronizerOrNull(session) ?: continue
              (docSync as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
              // Text is sent before the caret so the caret state in the patch follows the text
              // state for the same document.
              val synchronizer = editorHost.tryGetSynchronizer(id) ?: continue
              synchronizer.sendInitialCaretState()
            }
          }
        }.getOrLogException(logger)
        // Runs inside use, so the accumulating session is closed even when building throws; the
        // built patch becomes statePatch.
        accSession.session.buildPatchAndClear()
      }
    } catch (e: Throwable) {
      // A session opened by this call must not stay open
      if (!hadPatch && engine.hasActivePatch) {
        Logger.getInstance(PatchEngine::class.java).error(decryptString(350133203, -350136677, stringKey))
        // Loops because nested sessions may remain; each call closes one until none is active.
        while (engine.hasActivePatch) engine.closeCurrentSession(decryptString(350133200, -350141464, stringKey) + scopePrefix)
      }
      throw e
    }
    // The same cleanup on the success path, for a session that stayed open even though no
    // exception was thrown.
    if (!hadPatch && engine.hasActivePatch) {
      Logger.getInstance(PatchEngine::class.java).error(decryptString(350133213, -350134515, stringKey))
      while (engine.hasActivePatch) engine.closeCurrentSession(decryptString(350133202, 350127224, stringKey) + scopePrefix)
    }

    // Markup state is restored later on the application thread
    application.invokeLater {
      // The session may be disposed before this runs; then no markup is recovered.
      if (session.isDisposed) return@invokeLater
      // Sets remove duplicates, so several ids on one document or editor trigger one recovery
      // each.
      val documents = HashSet<Document>()
      val editors = HashSet<Editor>()
      for (id in ids) {
        val uri = id.documentId
        val synchronizer = uri.toSynchronizerOrNull(session) ?: continue
        // The document is added even when its editor has no synchronizer, so document markup is
        // still recovered for it.
        documents += synchronizer.document

        val editorSynchronizer = editorHost.tryGetSynchronizer(id) ?: continue
        editors += editorSynchronizer.editor
      }
      val markupHost = BackendMarkupHost.getInstance(session)
      for (document in documents) {
        // A document's markup is recovered once per project session that has a contributor for it.
        for (projectSession in session.projectSessions) {
          val markupModelContributor = markupHost.getContributor(document, projectSession.project) ?: continue
          markupModelContributor.recoverMarkupState()
        }
      }
      for (editor in editors) {
        val editorContributor = markupHost.getContributor(editor) ?: continue
        editorContributor.recoverMarkupState()
      }
    }
    statePatch
  } catch (e: Throwable) {
    // Logs and rethrows, so callers still see the original failure.
    LOG.warn(decryptString(350133206, -350158224, stringKey))
    throw e
  }
  LOG.warn(decryptString(350133201, -350150862, stringKey))
  return patch
}

// Builds the encoded string table from its two length-prefixed blocks
private fun unpackStrings(): Array<String?> {
  val table = arrayOfNulls<String>(17)
  val count = unpackBlock("", 27, 57, table, 0)
  unpackBlock("", 13, 7, table, count)
  return table
}

/**
 * Reads a run of entries: the first has length firstLength, each later one is preceded by one char
 * whose code is its length. Returns the next free table index.
 */
private fun unpackBlock(blob: String, firstLength: Int, key: Int, table: Array<String?>, startIndex: Int): Int {
  var index = startIndex
  var offset = 0
  var length = firstLength
  while (true) {
    val chars = blob.substring(offset, offset + length).toCharArray()
    var position = 0
    do {
      // Each char is xored with key combined with one of seven masks, chosen by position modulo 7,
      // so the mask pattern repeats every seven chars.
      chars[position] = (chars[position].code xor (key xor blockMask(position % 7))).toChar()
      position++
    } while (position < chars.size)
    table[index++] = String(chars).intern()
    offset += length
    // Stops when the offset reaches the end, so the blob must end exactly after an entry.
    if (offset >= blob.length) return index
    length = blob[offset].code
    offset++
  }
}

/**
 * Slots 0 to 5 have their own values; slot 6, the only other value position % 7 can take, uses the
 * else branch.
 */
private fun blockMask(slot: Int): Int = when (slot) {
  0 -> 14
  1 -> 18
  2 -> 15
  3 -> 48
  4 -> 37
  5 -> 74
  else -> 102
}

// Decodes an entry of the string table once and caches the result
private fun decryptString(id: Int, salt: Int, key: Int): String {
  // The masked index can reach 65535, but only ids that land in 0 to 16 are valid, since both
  // tables hold 17 entries.
  val index = (id xor key xor 0x74e6) and 0xffff
  if (decryptedStrings[index] == null) {
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first char selects the shift taken from both key bytes.
    val shift = substitution(chars[0].code and 0xff)
    val seed = salt xor key
    var evenKey = (seed and 0xff) - shift
    // Wraps into 0..255; for example a low byte of 10 with a shift of 30 gives -20, which becomes
    // 236.
    if (evenKey < 0) evenKey += 256
    var oddKey = ((seed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3 and xors in the decoded char, so each key depends on
        // the text already decoded; for example key 1 rotates to 32.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      } else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    decryptedStrings[index] = String(chars).intern()
  }
  return decryptedStrings[index]!!
}

/**
 * Maps a byte to a shift value; every input not listed, including 255, gives the else value.
 */
private fun substitution(value: Int): Int = when (value) {
  0 -> 41; 1 -> 231; 2 -> 241; 3 -> 143; 4 -> 27; 5 -> 35; 6 -> 195; 7 -> 152
  8 -> 37; 9 -> 106; 10 -> 159; 11 -> 148; 12 -> 164; 13 -> 240; 14 -> 222; 15 -> 102
  16 -> 144; 17 -> 54; 18 -> 85; 19 -> 11; 20 -> 103; 21 -> 72; 22 -> 34; 23 -> 86
  24 -> 247; 25 -> 26; 26 -> 59; 27 -> 219; 28 -> 76; 29 -> 127; 30 -> 116; 31 -> 208
  32 -> 118; 33 -> 6; 34 -> 249; 35 -> 192; 36 -> 182; 37 -> 15; 38 -> 140; 39 -> 89
  40 -> 181; 41 -> 134; 42 -> 83; 43 -> 28; 44 -> 39; 45 -> 84; 46 -> 121; 47 -> 185
  48 -> 50; 49 -> 73; 50 -> 97; 51 -> 188; 52 -> 7; 53 -> 82; 54 -> 52; 55 -> 46
  56 -> 30; 57 -> 175; 58 -> 237; 59 -> 155; 60 -> 225; 61 -> 77; 62 -> 75; 63 -> 47
  64 -> 207; 65 -> 150; 66 -> 193; 67 -> 151; 68 -> 114; 69 -> 16; 70 -> 236; 71 -> 226
  72 -> 51; 73 -> 246; 74 -> 55; 75 -> 113; 76 -> 211; 77 -> 42; 78 -> 64; 79 -> 233
  80 -> 189; 81 -> 220; 82 -> 165; 83 -> 109; 84 -> 255; 85 -> 88; 86 -> 4; 87 -> 20
  88 -> 78; 89 -> 176; 90 -> 216; 91 -> 98; 92 -> 200; 93 -> 234; 94 -> 197; 95 -> 44
  96 -> 213; 97 -> 139; 98 -> 10; 99 -> 146; 100 -> 0; 101 -> 196; 102 -> 131; 103 -> 126
  104 -> 205; 105 -> 124; 106 -> 184; 107 -> 156; 108 -> 252; 109 -> 123; 110 -> 153; 111 -> 179
  112 -> 63; 113 -> 25; 114 -> 81; 115 -> 14; 116 -> 209; 117 -> 111; 118 -> 66; 119 -> 1
  120 -> 117; 121 -> 132; 122 -> 19; 123 -> 171; 124 -> 91; 125 -> 108; 126 -> 160; 127 -> 178
  128 -> 101; 129 -> 194; 130 -> 80; 131 -> 43; 132 -> 187; 133 -> 198; 134 -> 125; 135 -> 45
  136 -> 112; 137 -> 36; 138 -> 22; 139 -> 162; 140 -> 229; 141 -> 96; 142 -> 3; 143 -> 24
  144 -> 199; 145 -> 142; 146 -> 161; 147 -> 9; 148 -> 2; 149 -> 60; 150 -> 154; 151 -> 203
  152 -> 38; 153 -> 79; 154 -> 70; 155 -> 206; 156 -> 57; 157 -> 253; 158 -> 217; 159 -> 223
  160 -> 172; 161 -> 87; 162 -> 224; 163 -> 251; 164 -> 94; 165 -> 212; 166 -> 129; 167 -> 244
  168 -> 90; 169 -> 49; 170 -> 221; 171 -> 137; 172 -> 166; 173 -> 227; 174 -> 235; 175 -> 202
  176 -> 218; 177 -> 248; 178 -> 239; 179 -> 254; 180 -> 201; 181 -> 210; 182 -> 120; 183 -> 190
  184 -> 56; 185 -> 167; 186 -> 204; 187 -> 74; 188 -> 65; 189 -> 31; 190 -> 130; 191 -> 147
  192 -> 149; 193 -> 13; 194 -> 183; 195 -> 105; 196 -> 191; 197 -> 93; 198 -> 21; 199 -> 136
  200 -> 186; 201 -> 104; 202 -> 243; 203 -> 58; 204 -> 100; 205 -> 23; 206 -> 215; 207 -> 180
  208 -> 69; 209 -> 141; 210 -> 33; 211 -> 238; 212 -> 174; 213 -> 71; 214 -> 8; 215 -> 157
  216 -> 119; 217 -> 158; 218 -> 68; 219 -> 170; 220 -> 62; 221 -> 168; 222 -> 232; 223 -> 99
  224 -> 228; 225 -> 173; 226 -> 48; 227 -> 5; 228 -> 214; 229 -> 250; 230 -> 115; 231 -> 230
  232 -> 122; 233 -> 29; 234 -> 177; 235 -> 169; 236 -> 17; 237 -> 53; 238 -> 61; 239 -> 67
  240 -> 145; 241 -> 32; 242 -> 92; 243 -> 138; 244 -> 12; 245 -> 95; 246 -> 242; 247 -> 40
  248 -> 133; 249 -> 135; 250 -> 245; 251 -> 128; 252 -> 107; 253 -> 110; 254 -> 18
  else -> 163
}
