/*
 * Builds the reactive model behind a connection-settings widget: ping readouts, connection state,
 * transport speed text and editable duration settings. The constructor wires these in a fixed
 * order: it creates the ping delay properties, maps the current client's wire state into a UI
 * property, loads stored values from componentState into the duration properties, subscribes them
 * to write edits back, then starts the UI delay processor. An edited direct ping delay becomes a
 * one-sided transport delay and reaches peer senders only while the widget service is enabled.
 * Subclasses supply the wire registry, ping sources and stored state, and labels and log text come
 * from the table read by decodeString.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.state.ConnectedState
import com.intellij.platform.split.connection.wire.WireRegistry
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.widget.WireStatsPresentationUtil
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.platform.split.connection.settings.transport.timing.ConnectionSettings
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(protected val lifetime: Lifetime, private val project: Project) {
  val enabledProperty: IProperty<Boolean>
  val pingsDirectProperty: IPropertyView<String>
  val pingUiProperty: IPropertyView<String>

  // transport layer
  private val delayPingDirectOneSideProperty: IProperty<Duration>

  // ui layer
  val delayPingDirectProperty: ConnectionConfigDurationProperty
  val delayPingUiProperty: ConnectionConfigDurationProperty
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>>

  val transportSpeedStateProperty: IProperty<String>
  val wireConnectionStateProperty: IPropertyView<String>

  // transport properties
  // idle
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    // Built on first access, which happens in the constructor when _connectionConfigProperties is
    // assembled. The settings update runs only when conversion yields a duration, so text that
    // fails to convert leaves the stored setting as it was.
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      ConnectionSettings.connectionIdleTimeoutSetting(),
    ) { conversionResult ->
      conversionResult.toKotlinDurationOrNull()?.let { ConnectionSettings.updateConnectionIdleTimeout(it) }
    }
  }

  // ping
  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      ConnectionSettings.pingsIntervalSetting(),
    ) { conversionResult ->
      conversionResult.toKotlinDurationOrNull()?.let { ConnectionSettings.updatePingsInterval(it) }
    }
  }
  // termination layer
  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      ConnectionSettings.transportLifetimeTerminationDelaySetting(),
    ) { conversionResult ->
      conversionResult.toKotlinDurationOrNull()?.let { ConnectionSettings.updateTransportLifetimeTerminationDelay(it) }
    }
  }

  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>>
  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor

  init {
    val widgetService = service<ConnectionConfigurationWidgetService>()
    enabledProperty = Property(widgetService.isEnabled)

    // Each integer ping from the subclass source is shown through delayPresentation, for as long
    // as the model's lifetime lasts.
    pingsDirectProperty = getDirectPings(project).mapIntoUiProperty(lifetime) {
      delayPresentation(it)
    }

    pingUiProperty = getUiPings(project).mapIntoUiProperty(lifetime) {
      delayPresentation(it)
    }

    // Starts at zero and changes only through onDirectPingDelayChanged; senders receive whatever
    // value it holds when they are reached.
    delayPingDirectOneSideProperty = Property(Duration.ZERO)
    // Edits go through onDirectPingDelayChanged, which feeds delayPingDirectOneSideProperty and,
    // through it, the peer senders.
    delayPingDirectProperty = ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      decodeString(732071622, -732095336, 100956769159479L.toInt()),
      unit = DurationUnit.MILLISECONDS,
    ) { conversionResult ->
      conversionResult.toKotlinDurationOrNull()?.let(::onDirectPingDelayChanged)
    }
    // Unlike the direct delay, this one never reaches the transport; it only drives
    // uiThreadDelayProcessor.
    delayPingUiProperty = ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      decodeString(732071621, -732100019, 100956769159479L.toInt()),
      unit = DurationUnit.MILLISECONDS
    ) { conversionResult ->
      conversionResult.toKotlinDurationOrNull()?.let(::onUiPingDelayChanged)
    }
    // Kept separate from _connectionConfigProperties so that the overridable
    // connectionConfigProperties cannot drop these two from resetConfiguration.
    _pingDelayProperties = arrayOf(
      delayPingDirectProperty,
      delayPingUiProperty
    )

    transportSpeedStateProperty = Property("")

    val storage = this.wireStorage
    val clientId = ClientSessionsUtil.getCurrentSession(application).clientId
    val descriptor = storage.findWire(clientId)
    // With no wire for the current client, an error is logged, the state text stays fixed at the
    // default, and no transport listeners are attached.
    wireConnectionStateProperty = if (descriptor == null) {
      logger.error(decodeString(732071620, -732084071, 100956769159479L.toInt()))
      Property<String>(ConnectedState.DEFAULT.toString())
    }
    else {
      for (wireEntry in storage.getAllWires()) {
        // Every registered wire is watched, not only the current client's, so each reconnect
        // reapplies the one-sided delay to that wire's peer sender.
        wireEntry.getConnection().getTransport().connected.advise(lifetime) { connected ->
          if (!connected) {
            return@advise
          }
          // The service is read again on each event, so turning the widget off stops later
          // reconnects from applying the delay.
          val widgetServiceLoc = service<ConnectionConfigurationWidgetService>()
          if (!widgetServiceLoc.isEnabled) {
            return@advise
          }

          wireEntry.getConnection().getTransport().getPeerDescriptor()?.sender?.setDelay(
            delayPingDirectOneSideProperty.value
          )
        }
      }

      descriptor.getConnection().getTransport().getConnectionState()
      .mapIntoUiProperty(lifetime) { connectionState ->
        connectionState.toString()
      }
    }

    _connectionConfigProperties = arrayOf(
      connectionIdleTimeoutProperty,
      pingsIntervalProperty,
      transportLifetimeTerminationDelayProperty
    )

    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    // Stored values are applied before the write-back handlers exist, so loading them is not
    // written back into componentState.
    applyValuesFromState()
    subscribeStateOnPropertiesChange()

    uiThreadDelayProcessor.launchUiDelaysProcessor()

    // Keeps the service flag in step with the widget, including changes that arrive through
    // subscribeOnProxyState.
    enabledProperty.adviseNotNull(lifetime) {
      val state = service<ConnectionConfigurationWidgetService>()
      state.isEnabled = it
    }

    // Only the current session's sender is updated here; other wires get the value on their next
    // reconnect.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      val peerDescriptor = wireStorage.getSessionDescriptor(ClientSessionsUtil.getCurrentSession(application).clientId)
      if (peerDescriptor == null) {
        logger.info(decodeString(-1557383339, -1557396597, 9124067915961L.toInt()))
        return@advise
      }

      val state = service<ConnectionConfigurationWidgetService>()
      if (!state.isEnabled) return@advise

      peerDescriptor.sender.setDelay(delay)
    }
  }


  abstract val wireStorage: WireRegistry

  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  abstract fun getUiPings(project: Project): IPropertyView<Int>

  abstract val componentState: ConnectionConfigurationWidgetState

  /**
   * Not called from the constructor; until a caller subscribes, state changes broadcast on this
   * topic do not reach enabledProperty.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(
      lifetime,
      ConnectionConfigurationWidgetInternalListener.TOPIC,
      object : ConnectionConfigurationWidgetInternalListener() {
        // Computed once per listener object, not per message.
        private val tracePrefix = unmask("", 23, intArrayOf(30, 53, 120, 58, 61, 105, 64))

        override fun onStateChanged(state: Boolean) {
          if (logger.isTraceEnabled) {
            logger.trace("$tracePrefix$state")
          }
          enabledProperty.set(state)
        }
      }
    )
  }

  /**
   * Refreshes the speed text about twice a second until the lifetime ends; the text is computed
   * from all registered wires inside a UI child job on every pass.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        // ui updates
        launchChildOnUi {
          transportSpeedStateProperty.set(
            WireStatsPresentationUtil.getWireStatsPresentableText(
              WireStatsRegistryService.getInstance().getRegisteredWires()
            )
          )
        }

        // Cancellation of the lifetime ends the loop here or at the isActive check.
        delay(500)
      }
    }
  }

  /**
   * Properties already at their default are skipped, so only changed ones get reset.
   */
  open fun resetConfiguration() {
    for(property in allConfigProperties()) {
      if (property.isDefault) {
        continue
      }

      property.reset()
    }
  }

  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _connectionConfigProperties

  private fun allConfigProperties(): Array<ConnectionConfigProperty<*>> {
    // Uses the open getter rather than the backing field, so a subclass override decides which
    // transport properties are included; the ping delays always come first.
    return _pingDelayProperties + connectionConfigProperties
  }

  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(
      lifetime,
      componentState.delayPingDirect
    )

    delayPingUiProperty.updateStatePropertyOnChange(
      lifetime,
      componentState.delayPingUi
    )


    // transport
    // idle
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(
      lifetime,
      componentState.connectionIdleTimeout
    )

    // ping
    pingsIntervalProperty.updateStatePropertyOnChange(
      lifetime,
      componentState.pingsInterval
    )

    // termination
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(
      lifetime,
      componentState.transportLifetimeTerminationDelay
    )
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(
      componentState.delayPingDirect
    )

    delayPingUiProperty.applyStateProperty(
      componentState.delayPingUi
    )


    // transport
    // idle
    connectionIdleTimeoutProperty.applyStateProperty(
      componentState.connectionIdleTimeout
    )

    // ping
    pingsIntervalProperty.applyStateProperty(
      componentState.pingsInterval
    )

    // termination
    transportLifetimeTerminationDelayProperty.applyStateProperty(
      componentState.transportLifetimeTerminationDelay
    )
  }

  private fun onDirectPingDelayChanged(duration: Duration) {
    // The duration is converted with toTransportDelay before storing, so senders receive the
    // converted value and not the raw UI value.
    delayPingDirectOneSideProperty.set(duration.toTransportDelay())
  }

  private fun onUiPingDelayChanged(duration: Duration) {
    uiThreadDelayProcessor.setDelay(duration)
  }

  /**
   * Values of 1000 or more are divided by 1000.0 and formatted with a table pattern padded to five
   * chars, then given a table suffix; 1500 formats 1.5. Smaller values are printed whole, padded
   * to four, with a different suffix; 250 becomes " 250" plus that suffix.
   */
  private fun delayPresentation(valueMs: Int): String {
    val seed = 111974538717735L.toInt()
    if (valueMs >= 1000) {
      return String.format(decodeString(-446356008, -446359715, seed), valueMs / 1000.0).padStart(5) +
             decodeString(-446356002, 446337562, seed)
    }

    return valueMs.toString().padStart(4) + decodeString(-446356007, 446339903, seed)
  }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(
    property: ConnectionConfigDurationStateProperty,
  ) {
    // The numeric value becomes text for the editable field, so 250 is shown as "250".
    this.value.set(property.value.toString())
    this.unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(
    lifetime: Lifetime,
    stateProperty: ConnectionConfigDurationStateProperty,
  ) {
    subscribeOnChange(lifetime) { durationEntry ->
      stateProperty.value = durationEntry.value.toLongOrNull() ?: 0L
      stateProperty.unit = durationEntry.unit
    }
  }

  /*
  +++ DURATION UI-SETTINGS AREA +++
   */

  companion object {
    // Encoded string table, unpacked on class load
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(27).also { table ->
      var index = 0
      // Each pair gives a blob, the length of its first entry and the XOR key for all of its
      // entries; entries are written to consecutive table slots.
      for ((blob, firstLength, key) in listOf(Triple("", 8, 75), Triple("", 13, 6))) {
        var start = 0
        var length = firstLength
        while (true) {
          table[index++] = unmask(blob.substring(start, start + length), key, intArrayOf(109, 23, 75, 106, 88, 46, 76))
          start += length
          if (start >= blob.length) break
          // After the first entry, the char just before each entry holds that entry's length and
          // is skipped. With a first length of 8, chars 0 to 7 form entry one and char 8 gives the
          // length n of entry two, which covers chars 9 to 8+n.
          length = blob[start].code
          start++
        }
      }
    }

    // Cache of entries already decoded by decodeString
    private val decodedStrings = arrayOfNulls<String>(27)

    /**
     * Has 256 entries, so any low byte of a char code is a valid index.
     */
    private val substitutionTable = intArrayOf(
      212, 179, 240, 152, 27, 170, 99, 173, 202, 147, 160, 91, 246, 44, 168, 3,
      74, 244, 210, 217, 232, 158, 163, 5, 255, 130, 157, 169, 254, 8, 230, 18,
      190, 184, 139, 71, 222, 119, 227, 183, 72, 93, 97, 0, 144, 76, 38, 19,
      241, 131, 224, 59, 136, 86, 41, 13, 253, 223, 75, 21, 196, 125, 251, 96,
      215, 95, 187, 167, 132, 249, 206, 181, 135, 115, 82, 171, 211, 117, 28, 85,
      133, 62, 69, 25, 106, 138, 199, 141, 140, 51, 159, 101, 7, 166, 149, 193,
      26, 148, 182, 12, 109, 220, 87, 248, 110, 198, 78, 209, 48, 88, 161, 175,
      174, 89, 236, 79, 104, 235, 42, 229, 46, 219, 63, 120, 203, 49, 15, 180,
      250, 228, 14, 6, 123, 45, 192, 164, 20, 17, 33, 111, 2, 92, 242, 126,
      102, 81, 252, 32, 50, 90, 208, 145, 185, 112, 214, 221, 186, 213, 191, 10,
      34, 108, 36, 61, 16, 142, 233, 58, 122, 22, 29, 189, 83, 154, 11, 54,
      37, 114, 47, 65, 247, 172, 237, 162, 194, 245, 200, 23, 39, 113, 177, 56,
      64, 153, 143, 77, 231, 128, 201, 137, 9, 226, 80, 151, 216, 129, 105, 24,
      234, 156, 205, 218, 239, 52, 146, 165, 195, 225, 116, 155, 118, 1, 103, 238,
      94, 176, 84, 70, 53, 188, 57, 207, 124, 67, 197, 40, 60, 31, 127, 98,
      107, 55, 43, 121, 68, 35, 66, 150, 30, 134, 4, 73, 100, 243, 178, 204
    )

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Drops nanoseconds and microseconds, leaving five of the seven DurationUnit entries to choose
     * from.
     */
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter {
      it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS
    }

    // XORs each char with the key combined with a position-dependent mask value
    private fun unmask(text: String, key: Int, mask: IntArray): String {
      val chars = text.toCharArray()
      for (pos in chars.indices) {
        // The mask cycles every seven chars, so both mask arrays passed in here must have at least
        // seven entries.
        chars[pos] = (chars[pos].code xor (key xor mask[pos % 7])).toChar()
      }
      // Interning makes equal decoded strings share one instance.
      return String(chars).intern()
    }

    // Decodes the table entry selected by the arguments and caches the result
    private fun decodeString(first: Int, second: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall inside the 27-slot tables.
      val index = (first xor seed xor 0xffff8ff4.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded char picks a shift that lowers both starting keys.
      val shift = substitutionTable[chars[0].code and 0xff]
      val mixed = second xor seed
      // The low byte of mixed seeds the key for even positions, and the next byte seeds the key
      // for odd ones; a negative result wraps into 0 to 255, so a low byte of 10 with a shift of
      // 30 gives -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // The key is rotated right three bits within one byte and then XORed with the decoded
          // char, so each even position depends on earlier even results; a key of 8 rotates to 1
          // before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          // Odd positions keep their own key chain, which evolves independently of the even one.
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      // The cached result lets later calls with the same index return at the cache check without
      // decoding again.
      return String(chars).intern().also { decodedStrings[index] = it }
    }
  }
}
