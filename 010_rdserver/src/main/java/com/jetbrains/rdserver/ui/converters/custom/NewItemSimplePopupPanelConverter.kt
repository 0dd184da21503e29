/*
 * Turns a Swing new-item popup panel into a backend UI model control. It walks the Swing tree and
 * converts every component to model form. From the result it takes the first text box and the
 * first tree grid. Enter in the text box runs the panel's apply action. When both exist and the
 * grid has two or more rows, arrow keys in the text box move the grid selection, and the two are
 * stacked in a vertical grid. The companion object holds a string table that builds once and
 * decodes entries lazily into a cache.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {

  /**
   * Picks the returned control by case. With a text box and a 3-row grid you get a grid of both.
   * With a 1-row grid, an empty grid or no grid, you get the text box alone, or a fallback label
   * if there is no text box either. With a grid of two or more rows but no text box, you get the
   * grid.
   */
  override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {


    // Depth-first over the Swing tree, following only JComponent children. Each component is
    // converted with the same trackOptions and lifetime, and the descendants of every converted
    // model are flattened into one list, kept in traversal order.
    val descendands = TreeTraverse
      .descendantsDfs(component as JComponent) { it.components.filterIsInstance<JComponent>().asSequence() }
      .map { it.toBeModel(trackOptions, lifetime).descendants() }
      .flatten()
      .toList()


    // Only the first text box found in traversal order is used. Its validation style is set only
    // when that property is non-null.
    val textBoxBehaviorWrapper = descendands
      .filterIsInstance(BeTextBox::class.java)
      .firstOrNull()?.apply {
        validationStyle?.set(ValidationStyle.InnerBorder)
      }

    val listBehaviorWrapper = descendands.filterIsInstance(BeTreeGrid::class.java).firstOrNull()

    // The Enter handler is bound to the conversion lifetime. It calls applyAction with null, the
    // same path a double-click on the list takes below.
    val textBoxWithShortcutWrapper = textBoxBehaviorWrapper?.let {
      it.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
        component.applyAction.consume(null)
      }
    }

    // Branch order matters: every case with no grid, or fewer than two grid rows, is settled
    // before the missing-text-box case is checked.
    val simpleRel = when {
      listBehaviorWrapper == null -> textBoxWithShortcutWrapper ?: defaultLabel()
      listBehaviorWrapper.fakeRoot.children.isEmpty() -> textBoxWithShortcutWrapper ?: defaultLabel()
      listBehaviorWrapper.fakeRoot.children.size == 1 -> textBoxWithShortcutWrapper ?: defaultLabel()
      textBoxWithShortcutWrapper == null -> listBehaviorWrapper
      else -> {
        // Auto-scroll follows the selection, so rows chosen with the arrow keys are scrolled into
        // view.
        listBehaviorWrapper.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
        // The rows are collected once here, so both arrow handlers cycle over this fixed list of
        // lines.
        val treeGridLines = listBehaviorWrapper.descendantsOfType<BeTreeGridLine>().toList()

        textBoxWithShortcutWrapper
          .withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
            // Finds the currently selected row. If none is selected, the key does nothing rather
            // than picking a row.
            val selectedItemIndex = treeGridLines
              .indexOfFirst { it.isSelected.value }
            if (selectedItemIndex < 0) return@withCustomShortcut
            treeGridLines[selectedItemIndex].isSelected.value = false
            // Moves up with wrap-around. With 4 rows, selection at 2 goes to 1, and selection at 0
            // goes to 3.
            val upHighlightItemIndex = selectedItemIndex
              .takeIf { it != 0 }
              ?.dec() ?: treeGridLines.size.dec()

            treeGridLines[upHighlightItemIndex].isSelected.value = true
          }.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
            val selectedItemIndex = treeGridLines
              .indexOfFirst { it.isSelected.value }
            if (selectedItemIndex < 0) return@withCustomShortcut
            treeGridLines[selectedItemIndex].isSelected.value = false
            // Moves down with wrap-around. With 4 rows, selection at 1 goes to 2, and selection at
            // 3 goes back to 0.
            val downHighlightItemIndex = selectedItemIndex
              .takeIf { it != treeGridLines.size.dec() }
              ?.inc() ?: 0
            treeGridLines[downHighlightItemIndex].isSelected.value = true
          }


        // Double-clicking a list row applies the popup the same way Enter does.
        val simpleRel = listBehaviorWrapper.withDoubleClick(lifetime) {
          component.applyAction.consume(null)
        }

        // Text box in the top row, list in the row below.
        verticalGrid {
          row { textBoxWithShortcutWrapper }
          row { simpleRel }
        }
      }
    }

    return simpleRel
  }

  /**
   * Fallback shown when there is neither a text box nor a multi-row list. The bundle key comes
   * from the decoded string table.
   */
  private fun defaultLabel() =
    label(SplitBackendBundle.message(decodeString(-1079716097, -1079737890, -1079705949)))

  companion object {
    // Table of 11 encoded entries, filled once in init and indexed by decodeString.
    private val encodedStrings: Array<String?>
    // Cache parallel to encodedStrings, with the same size. A null slot means that entry has not
    // been decoded yet.
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from two segments of length-prefixed chunks.
    init {
      // Each chunk's characters are XORed with the current seed and one of seven masks cycled by
      // index mod 7. The table is filled in order, so count is also the next free slot.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 9
      var seed = 34
      var position = -1
      var secondSegment = false
      while (true) {
        // Steps past the length prefix; the first chunk has no prefix and starts with a preset
        // length.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 100
            1 -> 116
            2 -> 86
            3 -> 80
            4 -> 41
            5 -> 25
            else -> 104
          }
          chars[index] = (chars[index].code xor (seed xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // Afterwards position points at the next chunk's length character, or past the end of the
        // segment.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // Only two segments are read. The second starts with its own seed and a preset first chunk
        // length.
        if (secondSegment) break
        secondSegment = true
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        seed = 60
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // Decodes an entry of the encoded string table on first use and caches it.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The three arguments XORed with a constant and masked to 16 bits give the slot. It must
      // land in 0..10, or the array access fails.
      val index = (id xor seed xor 0x2858) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects an offset from a fixed 256-value
        // permutation table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 182; 1 -> 129; 2 -> 18; 3 -> 103; 4 -> 55; 5 -> 167; 6 -> 126; 7 -> 59
          8 -> 243; 9 -> 70; 10 -> 39; 11 -> 142; 12 -> 86; 13 -> 154; 14 -> 202; 15 -> 215
          16 -> 190; 17 -> 28; 18 -> 100; 19 -> 197; 20 -> 146; 21 -> 75; 22 -> 84; 23 -> 125
          24 -> 251; 25 -> 128; 26 -> 25; 27 -> 161; 28 -> 140; 29 -> 110; 30 -> 13; 31 -> 240
          32 -> 87; 33 -> 186; 34 -> 64; 35 -> 116; 36 -> 79; 37 -> 218; 38 -> 227; 39 -> 229
          40 -> 246; 41 -> 94; 42 -> 0; 43 -> 29; 44 -> 16; 45 -> 254; 46 -> 30; 47 -> 40
          48 -> 2; 49 -> 47; 50 -> 203; 51 -> 177; 52 -> 162; 53 -> 26; 54 -> 5; 55 -> 213
          56 -> 210; 57 -> 211; 58 -> 191; 59 -> 217; 60 -> 96; 61 -> 91; 62 -> 150; 63 -> 36
          64 -> 221; 65 -> 220; 66 -> 44; 67 -> 3; 68 -> 170; 69 -> 99; 70 -> 34; 71 -> 247
          72 -> 117; 73 -> 164; 74 -> 115; 75 -> 235; 76 -> 72; 77 -> 121; 78 -> 76; 79 -> 19
          80 -> 123; 81 -> 31; 82 -> 130; 83 -> 248; 84 -> 45; 85 -> 228; 86 -> 160; 87 -> 253
          88 -> 188; 89 -> 83; 90 -> 179; 91 -> 42; 92 -> 81; 93 -> 200; 94 -> 157; 95 -> 168
          96 -> 135; 97 -> 171; 98 -> 77; 99 -> 57; 100 -> 80; 101 -> 195; 102 -> 4; 103 -> 145
          104 -> 244; 105 -> 222; 106 -> 118; 107 -> 20; 108 -> 230; 109 -> 147; 110 -> 65; 111 -> 231
          112 -> 194; 113 -> 89; 114 -> 175; 115 -> 78; 116 -> 102; 117 -> 15; 118 -> 54; 119 -> 73
          120 -> 92; 121 -> 108; 122 -> 132; 123 -> 208; 124 -> 209; 125 -> 69; 126 -> 24; 127 -> 85
          128 -> 143; 129 -> 95; 130 -> 238; 131 -> 185; 132 -> 114; 133 -> 112; 134 -> 174; 135 -> 187
          136 -> 56; 137 -> 38; 138 -> 159; 139 -> 46; 140 -> 131; 141 -> 199; 142 -> 165; 143 -> 53
          144 -> 9; 145 -> 151; 146 -> 224; 147 -> 127; 148 -> 216; 149 -> 204; 150 -> 144; 151 -> 180
          152 -> 12; 153 -> 93; 154 -> 98; 155 -> 97; 156 -> 141; 157 -> 156; 158 -> 66; 159 -> 11
          160 -> 122; 161 -> 10; 162 -> 152; 163 -> 225; 164 -> 109; 165 -> 196; 166 -> 113; 167 -> 158
          168 -> 63; 169 -> 163; 170 -> 61; 171 -> 22; 172 -> 88; 173 -> 82; 174 -> 184; 175 -> 68
          176 -> 90; 177 -> 48; 178 -> 219; 179 -> 242; 180 -> 139; 181 -> 1; 182 -> 201; 183 -> 207
          184 -> 223; 185 -> 41; 186 -> 106; 187 -> 148; 188 -> 111; 189 -> 155; 190 -> 133; 191 -> 105
          192 -> 124; 193 -> 169; 194 -> 206; 195 -> 138; 196 -> 58; 197 -> 226; 198 -> 104; 199 -> 14
          200 -> 255; 201 -> 178; 202 -> 149; 203 -> 212; 204 -> 192; 205 -> 176; 206 -> 134; 207 -> 232
          208 -> 6; 209 -> 193; 210 -> 250; 211 -> 137; 212 -> 67; 213 -> 23; 214 -> 101; 215 -> 214
          216 -> 205; 217 -> 245; 218 -> 234; 219 -> 119; 220 -> 153; 221 -> 27; 222 -> 183; 223 -> 60
          224 -> 189; 225 -> 8; 226 -> 120; 227 -> 7; 228 -> 233; 229 -> 74; 230 -> 236; 231 -> 239
          232 -> 252; 233 -> 181; 234 -> 173; 235 -> 249; 236 -> 21; 237 -> 198; 238 -> 107; 239 -> 241
          240 -> 62; 241 -> 237; 242 -> 32; 243 -> 52; 244 -> 17; 245 -> 50; 246 -> 136; 247 -> 71
          248 -> 51; 249 -> 166; 250 -> 49; 251 -> 37; 252 -> 35; 253 -> 172; 254 -> 43
          else -> 33
        }
        // Two starting keys come from key xor seed: its low byte and its second byte, each minus
        // offset and wrapped into 0..255. For example, a low byte of 10 with offset 20 gives -10 +
        // 256 = 246.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each use their own key. After each character is decoded, that key
        // is rotated right by 3 within 8 bits and XORed with the decoded character. So every
        // output depends on all earlier characters of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
