/*
 * Maps Swing component state onto Be controls. Visibility, enabled, focus and tooltip are copied
 * across; insets and borders become margins or titled borders; size constraints carry over only in
 * popup and tree-grid contexts. Text setters strip mnemonic markers and record the shortcut index,
 * and rich text also takes any non-theme foreground. Other helpers pick a control identifier,
 * dispatch a synthetic left click through the IDE event queue, and decide whether a component sits
 * in a modal or settings-like window. A few string constants come from a table that the object's
 * initializer fills; each entry is decoded on first use and cached for later lookups.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext

import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

import org.jetbrains.annotations.Nls

/**
 * Utility functions to convert Swing components and their properties to Be controls.
 */
internal object ComponentConverterUtil {
  /**
   * A component whose isVisible is false gets invisibleState rather than a fixed value, so each
   * caller chooses how a hidden Swing component is represented.
   */
  fun BeControl.initDefaultProperties(component: JComponent,
                                      invisibleState: ControlVisibility = ControlVisibility.Hidden) {
    this.visible.set(component.getControlVisibility(invisibleState))
    this.enabled.set(component.isEnabled)
    this.focusable.set(component.isFocusable)
    this.tooltip.set(component.toolTipText)
  }

  /**
   * Only the component's own isVisible flag is checked, so a visible component inside a hidden
   * parent still maps to Visible.
   */
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
    return if (!isVisible) {
      invisibleState
    }
    else {
      ControlVisibility.Visible
    }
  }

  /**
   * True only when all four sides are exactly zero; negative insets count as non-empty.
   */
  fun Insets.isEmpty(): Boolean {
    return left == 0 && top == 0 && right == 0 && bottom == 0
  }

  /**
   * Empty insets return the same control, so no zero margin is attached. If the UI scale is 2, a
   * JBInsets side holding 8 reaches the margin as 4, while plain Insets values pass through
   * unchanged.
   */
  fun BeControl.withMargin(insets: Insets): BeControl {
    if (insets.isEmpty()) {
      return this
    }

    val margin: BeMargin = if (insets is JBInsets) {
      // All JBInsets-s are already scaled. To get them to BE they must be descaled
      BeMarginsBuilder.margin(
        left = BeUtil.descale(insets.left),
        top = BeUtil.descale(insets.top),
        right = BeUtil.descale(insets.right),
        bottom = BeUtil.descale(insets.bottom),
      )
    }
    else {
      BeMarginsBuilder.margin(
        left = insets.left,
        top = insets.top,
        right = insets.right,
        bottom = insets.bottom,
      )
    }
    // Resolves to the DSL withMargin taking a BeMargin, not to this overload, because the argument
    // type differs.
    return withMargin(margin)
  }

  /**
   * Unlike withMargin(Insets), no descaling happens here, even for JBInsets; titled borders use it
   * for their outer margins.
   */
  fun Insets.toBeMargin(): BeMargin {
    return BeMarginsBuilder.margin(left = left, top = top, right = right, bottom = bottom)
  }

  /**
   * Creates a fresh label holding the receiver string verbatim, without the mnemonic processing
   * that setTextFrom applies.
   */
  fun String.toBeLabel(): BeLabel {
    return BeLabel(false).apply {
      text.set(this@toBeLabel)
    }
  }

  /**
   * Toolbars and editor components never have their border converted. Trees skip it only inside a
   * scroll pane, and any other component skips it only when hidden and converted for a tree grid.
   */
  private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean {
    return when (this) {
      is ActionToolbar, is EditorComponentImpl -> true
      is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
      else -> !isVisible && conversionContext == BeConversionContext.TREE_GRID
    }
  }

  /**
   * Returns the receiver when borders are skipped in this context or the component has none.
   * Otherwise the first matching case wins: a titled border, the status-bar widget borders (which
   * are dropped), then the border's insets as a margin.
   */
  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (component.doNotConvertBorder(conversionContext)) {
      return this
    }
    val border = component.border
    if (border == null) {
      return this
    }

    // The title is kept, the left inside inset becomes indentTop, and the outside insets become
    // outer margins without descaling.
    if (border is IdeaTitledBorder) {
      return withBorder(
        BeTitledBorder(
          title = border.title,
          indentTop = border.insideInsets.left,
          outerMargins = border.outsideInsets.toBeMargin()
        )
      )
    }

    // Status-bar widget borders, matched by name against the current theme, add no margin at all.
    if (border is NamedBorder) {
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName()) {
        return this
      }
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) {
        return this
      }
    }

    // The border is asked for its insets for this specific component, then withMargin(Insets)
    // drops empty ones and descales JBInsets.
    val borderInsets = border.getBorderInsets(component)
    return withMargin(borderInsets)
  }

  /**
   * Only popups and tree grids carry explicit sizes; every other context gets the control back
   * untouched.
   */
  private fun BeConversionContext.shouldConvertSizeConstraints() =
    this == BeConversionContext.POPUP || this == BeConversionContext.TREE_GRID

  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    // A dimension counts only if both sides are positive, so an explicitly set size of 0 x 100 is
    // ignored.
    fun Dimension.isNotEmpty(): Boolean {
      return width > 0 && height > 0
    }

    if (!conversionContext.shouldConvertSizeConstraints()) {
      return this
    }
    var control = this
    // Each size is applied only if it was explicitly set on the component rather than computed by
    // its layout, and it is passed on without descaling.
    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      control = control.withPreferredSize(width = component.preferredSize.width, height = component.preferredSize.height)
    }
    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      control = control.withMaxSize(width = component.maximumSize.width, height = component.maximumSize.height)
    }
    if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
      control = control.withMinSize(width = component.minimumSize.width, height = component.minimumSize.height)
    }
    return control
  }

  /**
   * Mnemonic handling runs first for every target. Rich text gets the foreground only when it is
   * not a theme UIResource color. For any other BeAbstractText subtype the text is dropped, though
   * shortcutIndex has already been set.
   */
  internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
    val preprocessed = processMnemonic(text, mnemonicIndex)
    when (this) {
      is BeRichText -> {
        this.text.set(preprocessed.toRichText(currentForeground.getCustomForeground()))
      }
      is BeLabel -> {
        this.text.set(preprocessed)
      }
    }
  }


  /**
   * Null text is treated as empty before the prefix check.
   */
  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    val value = text ?: ""
    // text with this prefix is returned without mnemonic processing
    if (value.startsWith(decodeString(-691918530 - 65028, -691918530 - 63430, 56868969973013L.toInt()), ignoreCase = true)) {
      return value
    }

    // With a negative mnemonicIndex, the index is read from markers in the text and the markers
    // are removed. With an explicit index, for example 2, the value 2 is stored and the text is
    // returned unchanged.
    val index = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(value) else mnemonicIndex
    val newText = if (mnemonicIndex < 0) UIUtil.removeMnemonic(value) else value
    shortcutIndex.set(index)
    return newText
  }

  /**
   * Theme colors implement UIResource and yield null, meaning no custom foreground; explicitly set
   * colors are passed on as they are.
   */
  internal fun Color?.getCustomForeground() =
        if (this is UIResource) null
        else this


  /**
   * Prefers controlId. An empty controlId falls back to the string form of dataId, and to an empty
   * string when dataId has no value.
   */
  internal fun BeControl.getControlOrDataId(): String {
    return if (controlId.value.isEmpty()) {
      dataId.valueOrNull?.toString() ?: ""
    }
    else {
      controlId.value
    }
  }

  /**
   * Clicks at the center of bounds, or at 0,0 when bounds is null, using the left button and its
   * down mask. The event is handed straight to dispatchEvent rather than posted to the queue.
   */
  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    val clientProperty = bounds?.let { getCenter(it) } ?: Point()

    // the event timestamp is obtained from a method resolved at runtime
    val arguments = MethodLookup.invocationArguments()
    // The reflective call has a null receiver and its result is cast to Long. An exception thrown
    // inside the call is rethrown as itself instead of wrapped in InvocationTargetException.
    val timeMethod = MethodLookup.resolveMethod(7728244507785926097L, 42109979749068L)
    val time = try {
      timeMethod.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    ClickListener.SyntheticClickEvent(
      this,
      time,
      InputEvent.BUTTON1_DOWN_MASK,
      clientProperty.x,
      clientProperty.y,
      clickCount,
      false,
      MouseEvent.BUTTON1
    ).also {
      IdeEventQueue.getInstance().dispatchEvent(it)
    }
  }

  /**
   * A null component, or one without a window, is never modal-like. Otherwise the result is true
   * when the owner chain holds a modal dialog, when the root pane is marked as the settings host
   * window, or when the root pane carries any value under a second client property key.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) return false
    val window = SwingUtilities.getWindowAncestor(component) ?: return false
    if (isWindowOrItsAncestorModal(window)) return true

    // The settings marker must equal true exactly; any other value falls through to the next
    // check.
    if ((window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) {
      return true
    }

    // Here presence alone counts: any non-null value, whatever its type, makes the result true.
    if ((window as? RootPaneContainer)?.rootPane?.getClientProperty(decodeString(985908540 - 56355, -985777470 - 62496, 115436821858100L.toInt()))
        ?.let { true } != null
    ) {
      return true
    }

    return false
  }

  /**
   * Walks owners upward recursively, so a non-modal window owned by a modal dialog counts. A
   * window with no owner ends the search with false.
   */
  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) return true

    val owner = window.owner ?: return false
    return isWindowOrItsAncestorModal(owner)
  }

  // Flag read by isGuardActive() and isGuardClear(); set during initialization
  private var guardActive = false

  /**
   * isGuardActive and isGuardClear always return opposite values of the same flag; JvmStatic
   * exposes both as static methods to Java callers.
   */
  @JvmStatic
  fun isGuardActive() = guardActive

  @JvmStatic
  fun isGuardClear() = !guardActive

  /**
   * Writes the shared flag without synchronization; the initializer sets it to true before
   * building the string table.
   */
  @JvmStatic
  fun setGuardActive(active: Boolean) {
    guardActive = active
  }

  /**
   * Entries produced by the initializer and indexed by slot; each one is decoded at most once.
   */
  private val encodedStrings: Array<String?>

  /**
   * Lazily filled cache parallel to encodedStrings, where a null slot means the entry has not been
   * decoded yet.
   */
  private val decodedStrings: Array<String?>

  init {
    setGuardActive(true)
    // Two blocks of packed entries; every entry after the first of a block is preceded by its length as a char
    val strings = arrayOfNulls<String>(20)
    var count = 0
    var data = ""
    var dataLength = data.length
    // Length of the first entry of the first block; every later length is read from the char that
    // precedes its entry.
    var entryLength = 6
    var key = 127
    var position = -1
    var lastBlock = false
    while (true) {
      position++
      val chars = data.substring(position, position + entryLength).toCharArray()
      for (j in chars.indices) {
        // The mask depends on the character's position modulo 7 and is combined with the block
        // key, so each block is unpacked with its own key.
        val mask = when (j % 7) {
          0 -> 49
          1 -> 117
          2 -> 45
          3 -> 110
          4 -> 1
          5 -> 18
          else -> 90
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
      }
      // Interned, so equal entries share one instance.
      strings[count++] = String(chars).intern()
      position += entryLength
      // While data remains, the next char gives the following entry's length; the increment at the
      // top of the loop then steps past that length char.
      if (position < dataLength) {
        entryLength = data[position].code
        continue
      }
      // After the second block the table is complete. Otherwise the loop resets for the second
      // block, with its own data, key and initial length.
      if (lastBlock) {
        break
      }
      data = ""
      dataLength = data.length
      entryLength = 33
      position = -1
      key = 51
      lastBlock = true
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(20)
  }

  // Decodes the stored string selected by slot and key, caching the result
  private fun decodeString(
    slot: Int,
    seed: Int,
    key: Int,
  ): String {
    // Slot, key and a constant are XORed and masked to 16 bits to pick the index. The result must
    // fall within the 20 slots and name a filled entry, or the array access or the !! throws.
    val index = (slot xor key xor 0x2e3f) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the entry's first char selects a shift from a fixed 256-case table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 232
        1 -> 26
        2 -> 101
        3 -> 254
        4 -> 95
        5 -> 219
        6 -> 53
        7 -> 134
        8 -> 209
        9 -> 76
        10 -> 147
        11 -> 72
        12 -> 27
        13 -> 98
        14 -> 145
        15 -> 233
        16 -> 49
        17 -> 58
        18 -> 148
        19 -> 39
        20 -> 203
        21 -> 25
        22 -> 86
        23 -> 46
        24 -> 113
        25 -> 240
        26 -> 177
        27 -> 9
        28 -> 188
        29 -> 111
        30 -> 133
        31 -> 130
        32 -> 90
        33 -> 165
        34 -> 79
        35 -> 197
        36 -> 202
        37 -> 82
        38 -> 88
        39 -> 158
        40 -> 235
        41 -> 245
        42 -> 143
        43 -> 33
        44 -> 222
        45 -> 136
        46 -> 192
        47 -> 236
        48 -> 54
        49 -> 193
        50 -> 61
        51 -> 215
        52 -> 161
        53 -> 84
        54 -> 112
        55 -> 91
        56 -> 8
        57 -> 166
        58 -> 183
        59 -> 65
        60 -> 241
        61 -> 66
        62 -> 144
        63 -> 17
        64 -> 239
        65 -> 172
        66 -> 152
        67 -> 212
        68 -> 129
        69 -> 142
        70 -> 96
        71 -> 196
        72 -> 118
        73 -> 85
        74 -> 164
        75 -> 22
        76 -> 224
        77 -> 74
        78 -> 38
        79 -> 178
        80 -> 138
        81 -> 51
        82 -> 18
        83 -> 7
        84 -> 93
        85 -> 11
        86 -> 69
        87 -> 45
        88 -> 41
        89 -> 242
        90 -> 170
        91 -> 6
        92 -> 126
        93 -> 77
        94 -> 162
        95 -> 255
        96 -> 3
        97 -> 179
        98 -> 59
        99 -> 237
        100 -> 157
        101 -> 141
        102 -> 180
        103 -> 185
        104 -> 230
        105 -> 108
        106 -> 199
        107 -> 56
        108 -> 106
        109 -> 107
        110 -> 13
        111 -> 154
        112 -> 67
        113 -> 97
        114 -> 81
        115 -> 160
        116 -> 80
        117 -> 221
        118 -> 216
        119 -> 29
        120 -> 191
        121 -> 123
        122 -> 36
        123 -> 63
        124 -> 78
        125 -> 16
        126 -> 40
        127 -> 244
        128 -> 47
        129 -> 137
        130 -> 102
        131 -> 71
        132 -> 122
        133 -> 15
        134 -> 121
        135 -> 238
        136 -> 87
        137 -> 176
        138 -> 1
        139 -> 99
        140 -> 127
        141 -> 225
        142 -> 184
        143 -> 114
        144 -> 213
        145 -> 139
        146 -> 2
        147 -> 249
        148 -> 10
        149 -> 251
        150 -> 73
        151 -> 171
        152 -> 182
        153 -> 207
        154 -> 217
        155 -> 151
        156 -> 149
        157 -> 167
        158 -> 83
        159 -> 228
        160 -> 220
        161 -> 110
        162 -> 31
        163 -> 218
        164 -> 173
        165 -> 186
        166 -> 75
        167 -> 14
        168 -> 68
        169 -> 175
        170 -> 115
        171 -> 19
        172 -> 52
        173 -> 44
        174 -> 214
        175 -> 189
        176 -> 169
        177 -> 205
        178 -> 140
        179 -> 119
        180 -> 195
        181 -> 20
        182 -> 64
        183 -> 248
        184 -> 156
        185 -> 116
        186 -> 168
        187 -> 30
        188 -> 131
        189 -> 250
        190 -> 48
        191 -> 60
        192 -> 206
        193 -> 24
        194 -> 117
        195 -> 190
        196 -> 198
        197 -> 150
        198 -> 229
        199 -> 231
        200 -> 204
        201 -> 226
        202 -> 153
        203 -> 247
        204 -> 125
        205 -> 12
        206 -> 132
        207 -> 181
        208 -> 70
        209 -> 34
        210 -> 135
        211 -> 23
        212 -> 4
        213 -> 21
        214 -> 146
        215 -> 253
        216 -> 62
        217 -> 100
        218 -> 174
        219 -> 163
        220 -> 43
        221 -> 0
        222 -> 50
        223 -> 32
        224 -> 55
        225 -> 208
        226 -> 57
        227 -> 200
        228 -> 246
        229 -> 124
        230 -> 211
        231 -> 194
        232 -> 201
        233 -> 155
        234 -> 234
        235 -> 5
        236 -> 243
        237 -> 252
        238 -> 89
        239 -> 227
        240 -> 92
        241 -> 103
        242 -> 105
        243 -> 35
        244 -> 109
        245 -> 37
        246 -> 210
        247 -> 28
        248 -> 42
        249 -> 120
        250 -> 187
        251 -> 104
        252 -> 128
        253 -> 94
        254 -> 159
        else -> 223
      }
      // The low byte and the second byte of seed XOR key, each reduced by the shift modulo 256,
      // become the starting keys for even and odd positions. With mixed 0x1234 and shift 0x40,
      // evenKey is 0x34 - 0x40 + 256 = 0xF4 and oddKey is 0x12 - 0x40 + 256 = 0xD2.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Each char is XORed with its parity's key. That key is then rotated right by 3 within 8
      // bits and mixed with the char just decoded, so each char depends on every earlier char of
      // the same parity.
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
      // Interned and cached, so repeat lookups of a slot return the same instance without decoding
      // again; no lock guards the cache.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
