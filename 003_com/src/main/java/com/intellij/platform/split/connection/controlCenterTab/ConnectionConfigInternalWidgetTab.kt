/*
 * Builds a scrollable control-center tab that shows live connection diagnostics and lets the user
 * edit connection configuration values, using the bedsl grid DSL. getControl binds a model
 * obtained from the subclass's getModel for the life of the supplied lifetime and starts that
 * model's proxy-state subscription and wire statistics updater. It then assembles an enable
 * toggle, a disabled-message panel and a connection panel whose visibility follows the model's
 * enabled property. The connection panel holds collapsible ping, connection-state and
 * configuration sections whose expanded flags are written back into the model's component state.
 * Every panel builder reads the model getter, so they may run only after getControl has bound the
 * model; subclasses supply the model and the wire and transport drop actions.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import org.jetbrains.annotations.ApiStatus
import kotlin.time.DurationUnit

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Fails through error whenever no model is bound, that is before getControl runs or after its
   * lifetime has terminated; every builder and event handler below reads this getter.
   */
  protected val model: ConnectionConfigInternalWidgetModel
    get() = _model
            ?: error(decryptString(-800662788, 800657741, 41116522604291L.toInt()))

  // Set only while the lifetime passed to getControl is alive.
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * Compared by exact string equality against StoredProperty.name in requireReset; the entries
   * come from decryptString and are resolved once, when the tab object is constructed.
   */
  private val propertiesExpandState = arrayOf(
    decryptString(-112625500, -112653072, 51921972282707L.toInt()),
    decryptString(-112625499, 112650587, 51921972282707L.toInt()),
    decryptString(-112625498, 112646278, 51921972282707L.toInt()),
    decryptString(-112625497, 112624845, 51921972282707L.toInt())
  )

  /**
   * Delegates to the application-level ConnectionConfigurationWidgetService and ignores the
   * project; subclasses may override to take the project into account.
   */
  open fun isAvailable(project: Project): Boolean = service<ConnectionConfigurationWidgetService>().isAvailable()

  /**
   * Called once per getControl invocation; the result is kept in _model and shares the lifetime it
   * was created with.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  /**
   * Runs on every click of the button built in wirePanel, with the project passed to getControl.
   */
  abstract fun dropWire(project: Project)

  /**
   * Runs on every click of the button built in transportPanel, with the project passed to
   * getControl.
   */
  abstract fun dropTransport(project: Project)

  open fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // bracketIfAlive runs the opening block only if the lifetime is still alive and clears _model
    // when it terminates, so the getter throws once the tab's lifetime is over.
    lifetime.bracketIfAlive({
      _model = getModel(lifetime, project).also {
        // Both subscriptions share the tab's lifetime, so they stop together with the control.
        it.subscribeOnProxyState(lifetime)
        it.startWireStatsUpdater(lifetime)
      }
    }, {
      _model = null
    })

    return scrollablePanel(scrollbarPolicy = BeScrollbarPolicy.VERTICAL) {
      // The three panels are built as separate grids first so the enabled handler below can toggle
      // their visibility independently.
      val enableTogglePanel = verticalGrid {
        enableTogglePanel(this, lifetime)
      }
      val disabledTextPanel = verticalGrid {
        disabledTextPanel(this)
      }
      val connectionPanel = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }
      // A null enabled value counts as disabled: null or false shows only the disabled text, true
      // shows only the connection panel; the toggle row stays visible in both cases.
      model.enabledProperty.advise(lifetime) {
        disabledTextPanel.setVisibility(it == null || it == false)
        connectionPanel.setVisibility(it == true)
      }

      verticalGrid {
        row { enableTogglePanel }
        row { disabledTextPanel }
        row { connectionPanel }
      }.withMargin(15, 20, 20, 20)
    }
  }

  // Hook for subclasses, called after the built-in panels are added.
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {
  }

  /**
   * Builds one grid row: the checkbox bound to enabledProperty, then the reset link appended to
   * the same row.
   */
  private fun enableTogglePanel(builder: VerticalGridBuilder, lifetime: Lifetime) {
    with(builder) {
      row {
        verticalGrid(decryptString(2050823017, -2050845017, 135345253559943L.toInt())) {
          // newRowChild starts a new grid row and existingRowChild appends cells to it; every row
          // builder in this class follows that pattern.
          newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
            checkbox(PlatformSplitBundle.message(decryptString(-1520570459, 1520591793, 126883444445768L.toInt())),
                     model.enabledProperty,
                     lifetime)
          }
          existingRowChild(BeSizingType.Fit, 1, 0, false) {
            createResetButton(lifetime)
          }
        }
      }
    }
  }

  /**
   * True only when the service reports enabled and at least one stored property outside the
   * excluded names differs from its default; with all such properties at default the negation
   * yields false and the reset link stays hidden.
   */
  private fun requireReset(): Boolean =
    service<ConnectionConfigurationWidgetService>().isEnabled &&
    // Properties named in propertiesExpandState are not taken into account.
    !model.componentState.isEqualToDefault { property -> propertiesExpandState.none { it == property.name } }

  /**
   * With the default filter every property counts; if the filter leaves nothing, all() returns
   * true and the state is treated as default.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean =
    __getProperties().filter(filter).all { it.isEqualToDefault() }

  /**
   * Shown when the enabled property is null or false.
   */
  private fun disabledTextPanel(builder: VerticalGridBuilder) {
    with(builder) {
      row {
        label(PlatformSplitBundle.message(decryptString(2021621569, -2021597699, 44669933241003L.toInt())))
          .withMargin(DISABLED_LABEL_MARGIN_LEFT)
      }
    }
  }

  /**
   * The link calls resetConfiguration on the model; its visibility is recomputed from several
   * independent sources, so the last handler to fire decides.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val resetLink = link(PlatformSplitBundle.message(decryptString(-1340091765, 1340082673, 127102307299181L.toInt())),
                         lifetime) {
      model.resetConfiguration()
    }

    // Any enabled value other than true hides the link regardless of how the stored state compares
    // with defaults.
    model.enabledProperty.advise(lifetime) { enable ->
      resetLink.setVisibility(enable == true && requireReset())
    }

    // An emptied delay entry makes the link visible even when every stored property equals its
    // default.
    model.delayPingDirectProperty.subscribeOnChange(lifetime) { durationEntry ->
      resetLink.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }

    model.delayPingUiProperty.subscribeOnChange(lifetime) { durationEntry ->
      resetLink.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }

    // Each configuration property recomputes visibility purely from requireReset whenever its
    // value changes.
    for (connectionConfigField in model.connectionConfigProperties) {
      connectionConfigField.subscribeOnChange(lifetime) {
        resetLink.setVisibility(requireReset())
      }
    }

    // Evaluated once more after all subscriptions are registered, giving the link a state matching
    // the model at build time.
    resetLink.setVisibility(requireReset())
    return resetLink
  }

  /**
   * Groups the direct and UI ping rows in a collapsible panel whose initial expansion comes from
   * componentState.
   */
  private fun (VerticalGridBuilder).pingPanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(80391174, -80398279, 119138017415633L.toInt())) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(80391175, -80393096, 119138017415633L.toInt())),
        model.componentState.pingPanelExpanded
      ).apply {
        // Every expand or collapse is stored back, so the next getControl that uses the same
        // component state opens the panel the same way.
        isExpanded.advise(lifetime) {
          model.componentState.pingPanelExpanded = it
        }
      }
    }
  }

  /**
   * Adds five cells for one ping kind: description, live ping value, a caption, the delay text box
   * and its unit combobox; PingKind selects which model properties feed them.
   */
  private fun (SpanGridBuilder).createPingRow(lifetime: Lifetime, kind: PingKind) {
    val labelProperty = when(kind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }
    val delayProperty = when(kind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }

    // Text that does not parse as a Long is replaced with an empty string before binding, so "abc"
    // becomes "" while "250" is kept.
    if (delayProperty.value.value.toLongOrNull() == null) {
      delayProperty.value.set("")
    }

    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      label(kind.description).withSubItemMargin()
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      // The label follows labelProperty for the lifetime; monospace font and a minimum width of 50
      // are applied to it.
      label(labelProperty, lifetime)
        .withCustomTextStyle(BeFontStyle.MONOSPACE)
        .withMinSize(50)
        .withMargin(20)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      label(PlatformSplitBundle.message(decryptString(920641435, -920639034, 35286530679374L.toInt())))
        .withMargin(25)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      // Checked by intValueTextBoxValidationRule, so a field emptied by the normalisation above
      // starts out failing validation.
      textBox(delayProperty.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(5)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      durationUnitComboBox(lifetime, delayProperty)
    }
  }

  /**
   * Same collapsible pattern as pingPanel, holding the transport and wire rows with their own
   * stored expanded flag.
   */
  private fun (VerticalGridBuilder).connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      verticalGrid(decryptString(-1184214766, 1184220136, 113817817574598L.toInt())) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-1184214763, -1184219404, 113817817574598L.toInt())),
        model.componentState.connectionStatePanelExpanded
      ).apply {
        isExpanded.advise(lifetime) {
          model.componentState.connectionStatePanelExpanded = it
        }
      }
    }
  }

  /**
   * The transport speed label uses Fill sizing, so it takes the remaining width of the row, unlike
   * the wire state label.
   */
  private fun (SpanGridBuilder).transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      label(PlatformSplitBundle.message(decryptString(-1098363259, -1098362320, 11348401976151L.toInt())))
        .withSubItemMargin()
    }

    existingRowChild(BeSizingType.Fill, 1, 0, false) {
      label(model.transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      button(PlatformSplitBundle.message(decryptString(920037060, 920044220, 51130665605909L.toInt())), lifetime) {
        dropTransport(project)
      }.withMargin(20)
    }
  }

  /**
   * Mirrors transportPanel for the wire connection state, with the button calling dropWire
   * instead.
   */
  private fun (SpanGridBuilder).wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      label(PlatformSplitBundle.message(decryptString(-278644006, -278637673, 27097227298570L.toInt())))
        .withSubItemMargin()
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      label(model.wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      button(PlatformSplitBundle.message(decryptString(-153505860, -153500243, 79847890489955L.toInt())), lifetime) {
        dropWire(project)
      }.withMargin(20)
    }
  }

  /**
   * Same collapsible pattern again, backed by connectionConfigPanelExpanded.
   */
  private fun (VerticalGridBuilder).connectionConfigPanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(-259939888, 259936060, 85959735385102L.toInt())) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-259939885, 259917644, 85959735385102L.toInt())),
        model.componentState.connectionConfigPanelExpanded
      ).apply {
        isExpanded.advise(lifetime) {
          model.componentState.connectionConfigPanelExpanded = it
        }
      }
    }
  }

  /**
   * Called inside a verticalGrid block, so it resolves to the SpanGridBuilder overload of
   * connectionConfigPanel rather than recursing into the VerticalGridBuilder one.
   */
  private fun (SpanGridBuilder).connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  /**
   * Adds one row per entry in connectionConfigProperties, in list order; an empty list adds no
   * rows.
   */
  private fun SpanGridBuilder.connectionConfigPanel(containerLifetime: Lifetime) {
    model.connectionConfigProperties.forEach {
      addConnectionConfigProperty(containerLifetime, it)
    }
  }

  /**
   * Each row holds the property name, a validated text box, and either a unit combobox or a fixed
   * suffix label chosen by the property's subtype.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, propertyEntry: ConnectionConfigProperty<*>) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      label(propertyEntry.name).withSubItemMargin()
    }

    // Same normalisation as for ping delays: non-numeric text is cleared before binding.
    if (propertyEntry.value.value.toLongOrNull() == null) {
      propertyEntry.value.set("")
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      textBox(propertyEntry.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(10)
    }

    // Any ConnectionConfigProperty subtype other than the duration and int kinds fails through
    // error while the tab is being built.
    val control: BeControl = when (propertyEntry) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, propertyEntry)
      }
      is ConnectionConfigIntProperty -> {
        // The suffix is wrapped in a new Property that nothing else updates, so the label text
        // stays fixed.
        label(Property(propertyEntry.suffix), lifetime)
      }
      else -> {
        error(decryptString(1964861714, 1964838406, 137415513789687L.toInt()))
      }
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      control.withMargin(5)
    }
  }

  /**
   * Returns one of three results: text that does not parse as an Int, such as "" or "1.5", gives
   * the first message; "-1" gives the negative message; "12" or "0" passes.
   */
  internal fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val int = valueString.toIntOrNull()
              ?: return ValidationCheckResult(decryptString(-1159205768, 1159205938, 51330313376156L.toInt()))

    if (int < 0) return ValidationCheckResult(decryptString(-1159205761, -1159210388, 51330313376156L.toInt()))

    return ValidationCheckResult(null, null, ValidationStates.validationPassed)
  }

  /**
   * The combobox is bound to the property's unit, offers durationUnitValues from the model
   * companion, renders each entry as a label through shorten and is limited to a width of 150.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, unitPropertyEntry: ConnectionConfigDurationProperty): BeControl {
    return combobox(
      unitPropertyEntry.unit,
      lifetime,
      ConnectionConfigInternalWidgetModel.durationUnitValues
    ) { unit -> label(unit.shorten()) }
      .withMargin(5)
      .withMaxSize(150)
  }

  /**
   * Shared left indent of 20 applied to first-column labels in the ping, state and configuration
   * rows.
   */
  protected fun BeControl.withSubItemMargin(): BeControl = withMargin(SUB_ITEM_MARGIN_LEFT)

  @NlsSafe
  private fun DurationUnit.shorten(): String = when (this) {
    DurationUnit.MILLISECONDS -> decryptString(-543403718, 543419854, 42769827753179L.toInt())
    else -> name
  }

  companion object {
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    // Strings are kept encoded and decoded on first use.
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache with one slot per encoded string, filled lazily by decryptString and indexed the same
     * way as encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(44)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(44)
      var count = 0
      var packed = ""
      var chunkLength = 17
      var offset = -1
      var key = 98
      var lastPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var position = 0
        do {
          chars[position] = (chars[position].code xor (key xor chunkMask(position % 7))).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < packed.length) {
          chunkLength = packed[offset].code
        }
        else if (!lastPart) {
          packed = ""
          chunkLength = 73
          offset = -1
          key = 69
          lastPart = true
        }
        else {
          return strings
        }
      }
    }

    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 82
      1 -> 73
      2 -> 96
      3 -> 16
      4 -> 102
      5 -> 120
      else -> 31
    }

    /**
     * The slot index is the low 16 bits of id xor key xor a fixed constant and must land inside
     * the 44-slot arrays, otherwise the array access throws; the first call decodes and caches the
     * interned string, later calls return the cached one.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = ((id xor key) xor 0xffffbdf7.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift comes from the decryptionShift table, keyed by the low byte of the first
        // encoded char.
        val shift = decryptionShift(chars[0].code and 0xff)
        val mixed = seed xor key
        // Even-position chars start from the low byte of seed xor key and odd ones from the next
        // byte, each reduced by the shift and wrapped into 0..255; a low byte of 10 with shift 71
        // gives -61, which wraps to 195.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // After each char the mask is rotated right by 3 within 8 bits and xored with the
            // decoded char, so every mask depends on the earlier decoded chars of the same parity;
            // a mask of 1 rotates to 32 before that xor.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Lookup table over one byte; since callers mask with 0xff, only 255 reaches the else branch
     * and yields 24.
     */
    private fun decryptionShift(value: Int): Int = when (value) {
      0 -> 71
      1 -> 245
      2 -> 122
      3 -> 110
      4 -> 14
      5 -> 132
      6 -> 84
      7 -> 123
      8 -> 213
      9 -> 191
      10 -> 96
      11 -> 44
      12 -> 58
      13 -> 16
      14 -> 97
      15 -> 59
      16 -> 4
      17 -> 13
      18 -> 205
      19 -> 27
      20 -> 105
      21 -> 219
      22 -> 78
      23 -> 215
      24 -> 60
      25 -> 222
      26 -> 201
      27 -> 144
      28 -> 220
      29 -> 136
      30 -> 65
      31 -> 106
      32 -> 62
      33 -> 190
      34 -> 252
      35 -> 29
      36 -> 79
      37 -> 251
      38 -> 46
      39 -> 3
      40 -> 57
      41 -> 0
      42 -> 83
      43 -> 239
      44 -> 5
      45 -> 81
      46 -> 47
      47 -> 114
      48 -> 51
      49 -> 40
      50 -> 192
      51 -> 35
      52 -> 186
      53 -> 207
      54 -> 179
      55 -> 100
      56 -> 10
      57 -> 202
      58 -> 15
      59 -> 125
      60 -> 177
      61 -> 199
      62 -> 212
      63 -> 253
      64 -> 236
      65 -> 146
      66 -> 172
      67 -> 235
      68 -> 95
      69 -> 165
      70 -> 80
      71 -> 41
      72 -> 193
      73 -> 180
      74 -> 126
      75 -> 142
      76 -> 20
      77 -> 214
      78 -> 101
      79 -> 234
      80 -> 181
      81 -> 93
      82 -> 37
      83 -> 32
      84 -> 87
      85 -> 168
      86 -> 204
      87 -> 22
      88 -> 52
      89 -> 141
      90 -> 155
      91 -> 68
      92 -> 170
      93 -> 188
      94 -> 254
      95 -> 111
      96 -> 115
      97 -> 102
      98 -> 89
      99 -> 134
      100 -> 203
      101 -> 163
      102 -> 255
      103 -> 153
      104 -> 19
      105 -> 17
      106 -> 209
      107 -> 184
      108 -> 224
      109 -> 135
      110 -> 200
      111 -> 112
      112 -> 116
      113 -> 159
      114 -> 48
      115 -> 145
      116 -> 160
      117 -> 156
      118 -> 185
      119 -> 138
      120 -> 31
      121 -> 195
      122 -> 229
      123 -> 8
      124 -> 66
      125 -> 148
      126 -> 143
      127 -> 221
      128 -> 237
      129 -> 1
      130 -> 28
      131 -> 241
      132 -> 174
      133 -> 26
      134 -> 107
      135 -> 104
      136 -> 169
      137 -> 63
      138 -> 162
      139 -> 72
      140 -> 43
      141 -> 194
      142 -> 82
      143 -> 12
      144 -> 39
      145 -> 61
      146 -> 149
      147 -> 75
      148 -> 198
      149 -> 137
      150 -> 70
      151 -> 247
      152 -> 249
      153 -> 175
      154 -> 53
      155 -> 226
      156 -> 140
      157 -> 113
      158 -> 91
      159 -> 7
      160 -> 139
      161 -> 23
      162 -> 166
      163 -> 232
      164 -> 73
      165 -> 76
      166 -> 176
      167 -> 178
      168 -> 130
      169 -> 109
      170 -> 108
      171 -> 152
      172 -> 187
      173 -> 77
      174 -> 248
      175 -> 98
      176 -> 233
      177 -> 67
      178 -> 183
      179 -> 74
      180 -> 173
      181 -> 128
      182 -> 243
      183 -> 33
      184 -> 86
      185 -> 189
      186 -> 161
      187 -> 242
      188 -> 206
      189 -> 230
      190 -> 64
      191 -> 218
      192 -> 217
      193 -> 38
      194 -> 244
      195 -> 42
      196 -> 21
      197 -> 231
      198 -> 228
      199 -> 119
      200 -> 250
      201 -> 18
      202 -> 117
      203 -> 121
      204 -> 227
      205 -> 154
      206 -> 85
      207 -> 196
      208 -> 50
      209 -> 151
      210 -> 216
      211 -> 157
      212 -> 45
      213 -> 182
      214 -> 171
      215 -> 133
      216 -> 225
      217 -> 210
      218 -> 56
      219 -> 92
      220 -> 49
      221 -> 118
      222 -> 11
      223 -> 99
      224 -> 129
      225 -> 2
      226 -> 131
      227 -> 30
      228 -> 88
      229 -> 6
      230 -> 223
      231 -> 103
      232 -> 167
      233 -> 164
      234 -> 25
      235 -> 36
      236 -> 197
      237 -> 147
      238 -> 211
      239 -> 127
      240 -> 69
      241 -> 208
      242 -> 150
      243 -> 120
      244 -> 246
      245 -> 54
      246 -> 90
      247 -> 9
      248 -> 94
      249 -> 124
      250 -> 240
      251 -> 34
      252 -> 55
      253 -> 238
      254 -> 158
      else -> 24
    }
  }
}
