/*
 * Shows a modal prompt about a process that requests SSH access, listing its pid and executable
 * and letting the user pick between the local agent and a specific key file, plus an access type.
 * All inputs are bound to the connection parameters and access type of the passed AuthDialogState,
 * but values are written back only when applyChangesToState runs DialogPanel.apply(). A link flips
 * a shared visibility flag that relabels the link and shows or hides a read-only area with the
 * process tree or full command line, resizing the window to fit. Every visible text is a bundle
 * message whose key comes from decodeString, which decodes entries of a table built once in the
 * companion's init and caches the results.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * Everything is built in init, so the dialog is complete once constructed; the caller shows it
 * through DialogBuilder and then calls applyChangesToState to copy the user's choices into
 * authDialogState.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
  /**
   * Shared toggle between the link row and the scroll pane; it starts false, so the command-line
   * area is hidden until the link is clicked.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept only so applyChangesToState can apply the bindings; the dialog's centerPanel is the
   * wrapper panel, not this one.
   */
  private val dialogPanel: DialogPanel

  init {
    // Kotlin runs property initializers and init blocks in declaration order, so
    // commandLineVisible must stay declared above this block; createAuthRequestPanel reads it and
    // would otherwise see an uninitialized field.
    val (panel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    centerPanel = panel
    // The cancel and OK button labels and the title are bundle messages; each decodeString call's
    // three arguments together select the table slot and the key used to decode it.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decodeString(617884339, 617891891, 116315686431885L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decodeString(617884340, 617895101, 116315686431885L.toInt())))
    title = PlatformFrontendSplitBundle.message(decodeString(617884341, 617889031, 116315686431885L.toInt()))
  }

  /**
   * Until this runs, the key path, forwarding type and access type edits live only in the UI
   * components and the state keeps its old values.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the wrapper to display and the DSL panel whose apply() pushes bindings; both are
   * needed because the wrapper also holds the plain Swing scroll pane.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
  ): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decodeString(586905561, -586888578, 127246409183723L.toInt())))
      }
      panel {
        // Vertical component gap of zero keeps the pid and executable rows packed together as one
        // block.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1071471967, 1071468942, 64767035349873L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decodeString(1005051900, 1005035660, 118200789899733L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable)
          }
        }
      }
      // The group is bound to forwardingType, so the radio whose value matches the current state
      // starts selected and the selected value is written back on apply.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decodeString(-558081575, 558073470, 53696239214578L.toInt())), ForwardingType.LocalAgent).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decodeString(-1030779964, -1030779047, 123975261769184L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decodeString(273537053, 273529013, 81642759790138L.toInt())), ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decodeString(273537052, -273524689, 81642759790138L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              keyPathRadioButton.selected(true)
            }
            .validationOnApply {
              // When the local-agent radio is selected the path is not checked at all, so a stale
              // or missing path does not block confirmation.
              if (!keyPathRadioButton.component.isSelected) return@validationOnApply null
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)
            .also {
              // observeKeyPath runs on the IO dispatcher inside the caller's coroutineScope, so
              // its cancellation follows that scope rather than the dialog.
              coroutineScope.launch(Dispatchers.IO) {
                it.observeKeyPath(authDialogState)
              }
            }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      row(PlatformFrontendSplitBundle.message(decodeString(168281651, 168285062, 31967273287683L.toInt()))) {
        // The combo box lists ProvideAccessType entries in declaration order and the selection is
        // bound to authDialogState.accessType.
        comboBox(ProvideAccessType.entries).align(AlignX.FILL).bindItem(
          authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // Local function so the initial link label and the afterChange listener pick text the same
      // way: one bundle key when the area is visible, another when hidden.
      fun getLinkText(): String {
        return when (commandLineVisible.get()) {
          true -> PlatformFrontendSplitBundle.message(decodeString(-668782758, -668779891, 77138281425223L.toInt()))
          false -> PlatformFrontendSplitBundle.message(decodeString(-668782757, -668763464, 77138281425223L.toInt()))
        }
      }

      row {
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          // Relabels the link after every flip of the toggle, keeping the label in step with the
          // area's visibility.
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }
    val mainPanel = JPanel(BorderLayout())
    mainPanel.add(dialogPanel, decodeString(-1371686534, 1371700852, 23812670390081L.toInt()))

    // With no process tree, the full command line is shown wrapped at word boundaries and the
    // horizontal scrollbar is disabled; with a tree, lines stay unwrapped and a horizontal
    // scrollbar appears as needed.
    val spaceForCommandLine = requesterProcess.processTree == null
    val textAreaText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val textArea = JTextArea(textAreaText).apply {
      lineWrap = spaceForCommandLine
      wrapStyleWord = spaceForCommandLine
      // Five rows fix the area's preferred height; longer text scrolls vertically.
      rows = 5
      isEditable = false
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
      isVisible = commandLineVisible.get()
      commandLineVisible.afterChange { visible ->
        val window = SwingUtilities.windowForComponent(this) ?: return@afterChange
        if (window.isShowing) {
          isVisible = visible
          revalidate()
          window.revalidate()
          // recalculate size
          val height = window.preferredSize.height
          window.setSize(window.width, height)
        }
      }
      horizontalScrollBarPolicy = if (spaceForCommandLine) {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      } else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }
    mainPanel.add(scrollPane, decodeString(-1371686540, 1371698787, 23812670390081L.toInt()))
    // Minimum width is 450 pixels; the -1 height leaves the vertical minimum unset.
    mainPanel.minimumSize = Dimension(450, -1)
    return mainPanel to dialogPanel
  }

  /**
   * Returns null when the input is acceptable and a ValidationInfo with a bundle message
   * otherwise. For example, "" with an existing autodetected key is accepted, while
   * "/tmp/missing_key" that does not exist on disk yields the error.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // an empty field is accepted when the autodetected key exists
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }
    val keyPathExists = Files.exists(Path.of(text))
    if (keyPathExists.not()) {
      return ValidationInfo(PlatformFrontendSplitBundle.message(decodeString(341474665, -341457955, 34393756646239L.toInt())))
    }
    return null
  }

  /**
   * Holds the encoded table, filled once when the class loads, and a 35-slot cache of already
   * decoded entries.
   */
  private companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings = arrayOfNulls<String>(35)

    init {
      // Each chunk of every packed literal fills the next slot, with count advancing by one per
      // chunk.
      val strings = arrayOfNulls<String>(35)
      var count = 0
      // each packed literal is a run of chunks, every chunk after the first prefixed by its length
      for ((packed, firstChunkLength, chunkKey) in listOf(Triple("", 14, 14), Triple("", 57, 40))) {
        var chunkLength = firstChunkLength
        var position = 0
        while (true) {
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            // The mask repeats every seven characters within a chunk and is XORed with chunkKey;
            // for index 9 with chunkKey 14, 9 % 7 = 2 picks 99, and 14 xor 99 = 109 is XORed into
            // that character.
            val mask = when (index % 7) {
              0 -> 36
              1 -> 91
              2 -> 99
              3 -> 24
              4 -> 115
              5 -> 96
              else -> 39
            }
            chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= packed.length) break
          // The character right after a chunk holds the next chunk's length, and position++ skips
          // it; the loop stops once position reaches the end of the packed text.
          chunkLength = packed[position].code
          position++
        }
      }
      encodedStrings = strings
    }

    // decodes a stored string on first use and caches it
    fun decodeString(index: Int, keySeed: Int, callSiteKey: Int): String {
      // The slot is the call's index XOR callSiteKey XOR a constant, masked to 16 bits; it must
      // fall below 35 and name a slot filled in init, or the array access or the !! throws.
      val slot = (index xor callSiteKey xor 0xffffc63d.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first character selects a shift from this table; any value
      // past 254 falls to the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 195
        1 -> 27
        2 -> 203
        3 -> 131
        4 -> 205
        5 -> 229
        6 -> 40
        7 -> 91
        8 -> 77
        9 -> 141
        10 -> 123
        11 -> 8
        12 -> 197
        13 -> 254
        14 -> 120
        15 -> 108
        16 -> 13
        17 -> 51
        18 -> 225
        19 -> 110
        20 -> 54
        21 -> 44
        22 -> 138
        23 -> 81
        24 -> 126
        25 -> 104
        26 -> 188
        27 -> 36
        28 -> 174
        29 -> 187
        30 -> 7
        31 -> 178
        32 -> 172
        33 -> 11
        34 -> 209
        35 -> 6
        36 -> 192
        37 -> 164
        38 -> 175
        39 -> 167
        40 -> 31
        41 -> 238
        42 -> 196
        43 -> 179
        44 -> 159
        45 -> 70
        46 -> 1
        47 -> 170
        48 -> 79
        49 -> 246
        50 -> 95
        51 -> 98
        52 -> 85
        53 -> 2
        54 -> 216
        55 -> 82
        56 -> 60
        57 -> 56
        58 -> 38
        59 -> 17
        60 -> 62
        61 -> 10
        62 -> 55
        63 -> 227
        64 -> 142
        65 -> 101
        66 -> 99
        67 -> 171
        68 -> 184
        69 -> 3
        70 -> 18
        71 -> 80
        72 -> 86
        73 -> 113
        74 -> 226
        75 -> 19
        76 -> 183
        77 -> 41
        78 -> 236
        79 -> 157
        80 -> 168
        81 -> 177
        82 -> 240
        83 -> 46
        84 -> 232
        85 -> 149
        86 -> 117
        87 -> 12
        88 -> 154
        89 -> 23
        90 -> 213
        91 -> 94
        92 -> 111
        93 -> 228
        94 -> 247
        95 -> 146
        96 -> 181
        97 -> 199
        98 -> 97
        99 -> 34
        100 -> 234
        101 -> 74
        102 -> 215
        103 -> 173
        104 -> 217
        105 -> 4
        106 -> 153
        107 -> 231
        108 -> 53
        109 -> 116
        110 -> 83
        111 -> 189
        112 -> 130
        113 -> 140
        114 -> 61
        115 -> 127
        116 -> 136
        117 -> 135
        118 -> 90
        119 -> 102
        120 -> 221
        121 -> 148
        122 -> 39
        123 -> 151
        124 -> 165
        125 -> 76
        126 -> 121
        127 -> 190
        128 -> 22
        129 -> 57
        130 -> 66
        131 -> 239
        132 -> 145
        133 -> 50
        134 -> 93
        135 -> 124
        136 -> 16
        137 -> 119
        138 -> 28
        139 -> 237
        140 -> 223
        141 -> 87
        142 -> 103
        143 -> 21
        144 -> 59
        145 -> 114
        146 -> 161
        147 -> 48
        148 -> 0
        149 -> 78
        150 -> 156
        151 -> 235
        152 -> 218
        153 -> 33
        154 -> 251
        155 -> 233
        156 -> 211
        157 -> 107
        158 -> 204
        159 -> 193
        160 -> 230
        161 -> 137
        162 -> 208
        163 -> 72
        164 -> 43
        165 -> 133
        166 -> 89
        167 -> 20
        168 -> 69
        169 -> 176
        170 -> 182
        171 -> 143
        172 -> 243
        173 -> 219
        174 -> 201
        175 -> 224
        176 -> 52
        177 -> 26
        178 -> 14
        179 -> 214
        180 -> 244
        181 -> 64
        182 -> 37
        183 -> 249
        184 -> 186
        185 -> 68
        186 -> 160
        187 -> 63
        188 -> 25
        189 -> 139
        190 -> 245
        191 -> 9
        192 -> 252
        193 -> 29
        194 -> 112
        195 -> 84
        196 -> 191
        197 -> 65
        198 -> 58
        199 -> 115
        200 -> 109
        201 -> 96
        202 -> 132
        203 -> 73
        204 -> 242
        205 -> 47
        206 -> 207
        207 -> 32
        208 -> 92
        209 -> 134
        210 -> 24
        211 -> 147
        212 -> 250
        213 -> 106
        214 -> 150
        215 -> 71
        216 -> 169
        217 -> 200
        218 -> 30
        219 -> 129
        220 -> 155
        221 -> 206
        222 -> 180
        223 -> 166
        224 -> 158
        225 -> 248
        226 -> 42
        227 -> 118
        228 -> 222
        229 -> 162
        230 -> 15
        231 -> 5
        232 -> 198
        233 -> 45
        234 -> 35
        235 -> 152
        236 -> 105
        237 -> 125
        238 -> 210
        239 -> 202
        240 -> 100
        241 -> 253
        242 -> 194
        243 -> 185
        244 -> 75
        245 -> 67
        246 -> 220
        247 -> 128
        248 -> 212
        249 -> 255
        250 -> 163
        251 -> 49
        252 -> 122
        253 -> 241
        254 -> 144
        else -> 88
      }
      // Even positions start from the key's low byte minus the shift and odd positions from its
      // second byte minus the shift, each wrapped into 0..255; for example, low byte 10 with shift
      // 27 gives -17, which becomes 239.
      val key = keySeed xor callSiteKey
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Each parity keeps its own rolling key: after decoding a character, the key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every character depends
      // on the one before it at the same parity and decoding must run front to back. For a key of
      // 3, ushr 3 gives 0 and shl 5 gives 96, so the rotation yields 96 before that XOR.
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
      // The decoded result is stored in its slot, so later calls that resolve to the same slot
      // return it without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
