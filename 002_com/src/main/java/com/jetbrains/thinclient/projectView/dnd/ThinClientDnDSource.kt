/*
 * Supplies the drag source for the thin-client project view tree. Dragging starts from the
 * selected nodes that carry ids. If the drop is not accepted and lands outside the client window,
 * a copy request for those ids is sent to the backend. The display name for a drag comes either
 * from the first selected node or from a localized message about the transferred local files. The
 * message keys are held encoded in the companion object and decoded lazily into a per-index cache
 * on first use.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThinClientDnDSource(val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  /**
   * Any selection allows a drag to begin, but startDragging can still return null, so this check
   * is looser than the one that really starts the drag.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean = pane.selectedUserObjects.any()

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Selected objects of other types are ignored, and so are nodes whose id is null.
    val selectedNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (selectedNodes.isEmpty()) {
      return null
    }
    // The label comes from the first selected node even when that node has no id and is left out
    // of the ids list.
    val firstNodeName = selectedNodes.first().name
    val ids = selectedNodes.mapNotNull { it.id }
    return if (ids.any())
      DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(firstNodeName, ids))
    else null
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // Both events must be present; a missing one ends the handling silently.
    dragEvent ?: return
    dropEvent ?: return

    if (dropEvent.dropSuccess) return // Do nothing, if drop on JetBrains Client was successful
    // Only drags that started in this project view can lead to a backend copy; local-file drags
    // stop here.
    val attachedObject = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    // The coroutine runs in the scope of the pane binding's lifetime and starts on the EDT,
    // because the Swing coordinate calls below need it.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // A drop inside the root pane is not a drop to the client file system
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The conversion changes the location point in place, so the contains check uses root-pane
      // coordinates.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      if (rootPane.contains(location)) return@launch

      val request = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The request is scheduled off the EDT so the UI thread is not held while it is dispatched.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(request, pane)
      }
    }
  }

  private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    // Every request copies the ids with no ordering. The nullable return type is not used here,
    // since a request is always built.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    // Only the low 32 bits of the Long are kept; the resulting Int is the seed for both keys
    // passed below.
    val seed = 48565166276491L.toInt()

    // A transferable that lacks the file-list flavor, or that fails while reading it, both give
    // null. The caller treats that the same as an empty list.
    fun getAllCopiedFiles(transferable: Transferable?): List<*>? = try {
      if (transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
      } else null
    } catch (_: UnsupportedFlavorException) {
      null
    } catch (_: IOException) {
      null
    }

    val files = getAllCopiedFiles(data.filesTransferable)

    // When there is no file list, the message takes no arguments instead of a name and a count.
    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(decryptString(1971030660 + 18172, 1971030660 + 13609, seed))
    }

    val first = (files.first() as File).name
    // For example, three dropped files give the first file's name plus a count of 2 for the rest.
    val otherItemsCount = files.size - 1
    return PlatformFrontendSplitBundle.message(decryptString(1971030660 + 18187, -1971030660 - 29194, seed), first, otherItemsCount)
  }

  companion object {
    /**
     * Filled once in init with the encoded chunks; a chunk's index is the string id that
     * decryptString works out.
     */
    private val encodedStrings: Array<String?>
    /**
     * Holds each decoded string once it is built, so each index is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    init {
      val chunks = arrayOfNulls<String>(10)
      // Each blob holds length-prefixed chunks; the first chunk of a blob has a fixed length
      val count = readChunks("", 4, 61, chunks, 0)
      readChunks("", ')'.code, 5, chunks, count)
      encodedStrings = chunks
    }

    /**
     * Each char is XORed with the seed combined with a position key, and the result is stored
     * interned at the next slot. After a chunk, the next char of the blob gives the length of the
     * following chunk. The return value is the next free slot index.
     */
    private fun readChunks(blob: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (seed xor chunkKey(position))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return count
        length = blob[offset].code
        offset++
      }
    }

    /**
     * The key pattern repeats every seven chars, so position 7 uses the same key as position 0.
     */
    private fun chunkKey(position: Int): Int = when (position % 7) {
      0 -> 76
      1 -> 39
      2 -> 102
      3 -> 80
      4 -> 84
      5 -> 19
      else -> 24
    }

    /**
     * Fixed byte table: inputs 0 to 254 map to their listed values, and any other input falls back
     * to the default.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 153; 1 -> 128; 2 -> 197; 3 -> 195; 4 -> 126; 5 -> 14; 6 -> 67; 7 -> 17
      8 -> 44; 9 -> 149; 10 -> 87; 11 -> 172; 12 -> 48; 13 -> 250; 14 -> 223; 15 -> 166
      16 -> 132; 17 -> 160; 18 -> 46; 19 -> 28; 20 -> 40; 21 -> 251; 22 -> 237; 23 -> 105
      24 -> 156; 25 -> 109; 26 -> 0; 27 -> 79; 28 -> 64; 29 -> 22; 30 -> 152; 31 -> 102
      32 -> 129; 33 -> 36; 34 -> 252; 35 -> 232; 36 -> 66; 37 -> 182; 38 -> 178; 39 -> 194
      40 -> 43; 41 -> 39; 42 -> 248; 43 -> 151; 44 -> 203; 45 -> 117; 46 -> 96; 47 -> 249
      48 -> 10; 49 -> 254; 50 -> 51; 51 -> 236; 52 -> 71; 53 -> 104; 54 -> 144; 55 -> 143
      56 -> 6; 57 -> 108; 58 -> 50; 59 -> 95; 60 -> 133; 61 -> 150; 62 -> 231; 63 -> 62
      64 -> 81; 65 -> 137; 66 -> 224; 67 -> 202; 68 -> 241; 69 -> 68; 70 -> 35; 71 -> 41
      72 -> 114; 73 -> 219; 74 -> 221; 75 -> 75; 76 -> 134; 77 -> 97; 78 -> 3; 79 -> 77
      80 -> 11; 81 -> 244; 82 -> 148; 83 -> 118; 84 -> 176; 85 -> 29; 86 -> 131; 87 -> 15
      88 -> 52; 89 -> 38; 90 -> 111; 91 -> 121; 92 -> 199; 93 -> 183; 94 -> 235; 95 -> 212
      96 -> 107; 97 -> 113; 98 -> 215; 99 -> 74; 100 -> 26; 101 -> 226; 102 -> 139; 103 -> 210
      104 -> 21; 105 -> 49; 106 -> 45; 107 -> 208; 108 -> 165; 109 -> 84; 110 -> 196; 111 -> 63
      112 -> 13; 113 -> 88; 114 -> 60; 115 -> 239; 116 -> 228; 117 -> 242; 118 -> 90; 119 -> 33
      120 -> 110; 121 -> 89; 122 -> 30; 123 -> 204; 124 -> 42; 125 -> 73; 126 -> 145; 127 -> 175
      128 -> 93; 129 -> 106; 130 -> 218; 131 -> 65; 132 -> 170; 133 -> 122; 134 -> 193; 135 -> 123
      136 -> 209; 137 -> 173; 138 -> 146; 139 -> 180; 140 -> 53; 141 -> 206; 142 -> 2; 143 -> 229
      144 -> 69; 145 -> 12; 146 -> 59; 147 -> 119; 148 -> 162; 149 -> 255; 150 -> 116; 151 -> 220
      152 -> 103; 153 -> 78; 154 -> 136; 155 -> 54; 156 -> 154; 157 -> 27; 158 -> 190; 159 -> 80
      160 -> 98; 161 -> 200; 162 -> 130; 163 -> 141; 164 -> 201; 165 -> 191; 166 -> 120; 167 -> 31
      168 -> 169; 169 -> 214; 170 -> 92; 171 -> 23; 172 -> 124; 173 -> 70; 174 -> 217; 175 -> 155
      176 -> 7; 177 -> 99; 178 -> 127; 179 -> 187; 180 -> 161; 181 -> 25; 182 -> 168; 183 -> 57
      184 -> 174; 185 -> 189; 186 -> 147; 187 -> 158; 188 -> 94; 189 -> 16; 190 -> 186; 191 -> 157
      192 -> 138; 193 -> 47; 194 -> 20; 195 -> 32; 196 -> 18; 197 -> 91; 198 -> 245; 199 -> 1
      200 -> 222; 201 -> 19; 202 -> 86; 203 -> 83; 204 -> 227; 205 -> 246; 206 -> 171; 207 -> 142
      208 -> 125; 209 -> 216; 210 -> 55; 211 -> 135; 212 -> 85; 213 -> 72; 214 -> 164; 215 -> 192
      216 -> 253; 217 -> 185; 218 -> 163; 219 -> 238; 220 -> 61; 221 -> 207; 222 -> 167; 223 -> 101
      224 -> 188; 225 -> 159; 226 -> 58; 227 -> 247; 228 -> 34; 229 -> 5; 230 -> 56; 231 -> 100
      232 -> 115; 233 -> 198; 234 -> 82; 235 -> 140; 236 -> 8; 237 -> 177; 238 -> 205; 239 -> 9
      240 -> 234; 241 -> 181; 242 -> 243; 243 -> 233; 244 -> 112; 245 -> 24; 246 -> 211; 247 -> 230
      248 -> 213; 249 -> 4; 250 -> 184; 251 -> 179; 252 -> 225; 253 -> 37; 254 -> 240
      else -> 76
    }

    private fun decryptString(indexKey: Int, charKey: Int, seed: Int): String {
      // The masked result must fall within the 10 slots; the cached copy is returned before any
      // decoding work.
      val index = (indexKey xor seed xor 0x2e0c) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char picks a shift through the table, and both starting keys are lowered
      // by it.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = charKey xor seed
      // The low byte of the mixed key starts the even-position key. For example, a low byte of 10
      // with a shift of 20 gives -10, which wraps to 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys. Each step rotates its key right by three
      // bits within a byte and XORs in the char just decoded, so every char depends on all earlier
      // chars of the same parity. For example, a key of 0x01 rotates to 0x20.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The decoded string is cached, so later calls with the same index skip the loop.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
