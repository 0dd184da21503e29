/*
 * Keeps the host's list of forwarded ports and lets callers create, list and remove entries in it.
 * Host-side ports are checked by ForwardedPortValidator and added at once, while reverse ports are
 * added only after the controller client agrees over the protocol model. Both create paths require
 * the event dispatch thread and throw unless portForwardingEnabled is true. Log and error texts
 * are stored encoded in the companion object and decoded on first use, then cached per slot.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.getApplication
import com.jetbrains.codeWithMe.model.getPortForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Abstract service bound to a lifetime; subclasses call the protected create methods and build
 * their public API on top of them.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {

    /**
     * Starts false, so every create call fails through assertPortForwardingEnabled until something
     * sets it to true.
     */
    val portForwardingEnabled: Property<Boolean> = Property(false)

    /**
     * Only this class mutates the list; outside code gets the read-only view below, so every
     * addition goes through validation first.
     */
    private val mutableForwardedPortsList: ViewableList<ForwardedPortImpl> = ViewableList()

    internal val forwardedPorts: IViewableList<ForwardedPortImpl>
        get() = mutableForwardedPortsList

    @Deprecated("Please use tryCreatePort() method instead.")
    protected fun createPort(
        portNumber: Int,
        labels: Set<String>,
        configuration: PortConfiguration,
        presentation: PortPresentation
    ): ForwardedPort {
        // Handle direct forwarding only.
        return when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
            is PortForwardingResult.Success -> result.port
            else -> when (result as PortForwardingResult.Error) {
                is PortForwardingResult.PortAlreadyForwarded -> {
                    // The result does not carry the conflicting port, so the configuration's
                    // direction decides which side's ports are searched for it.
                    val isPerClient = configuration.isPerClientReversedForwardedPort()
                    val filteredPorts = if (isPerClient) {
                        with(ForwardedPortsFilter) { forwardedPorts.filterFrontendForwardedPorts(portNumber) }
                    } else {
                        with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
                    }
                    // single() throws if the filter finds no match or more than one, so this path
                    // assumes exactly one port already holds the number.
                    throw PortAlreadyForwardedException(result.message, filteredPorts.single())
                }
                else -> error(result.message)
            }
        }
    }

    /**
     * Validates and registers a host-side forwarded port. Port forwarding has to be enabled via [portForwardingEnabled].
     */
    protected fun createDirectPort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet()
    ): PortForwardingResult {
        // The Long is cut to its low 32 bits and used only as the key for this method's decrypt
        // calls.
        val stringKey = 29012119074902L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
        // A non-null result is an error such as PortAlreadyForwarded and is returned as is, so a
        // rejected port never reaches the list.
        ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)?.let { return it }

        val configurationName = port.configuration::class.java.simpleName
        // Gives the log line below either the exposed URL or the TCP type, depending on the
        // configuration.
        val moniker = getMoniker(configuration)

        logger.info(decrypt(384994831, -385018750, stringKey) + portNumber +
                decrypt(384994816, -385015572, stringKey) + configurationName +
                decrypt(384994817, -384995669, stringKey) + moniker +
                decrypt(384994818, 384999895, stringKey) + labels)
        // Adding to the viewable list also notifies anything that watches forwardedPorts.
        mutableForwardedPortsList.add(port)
        logger.info(decrypt(384994819, -384993800, stringKey) + portNumber)
        return PortForwardingResult.Success(port)
    }

    /*
     * Reverse forwarding; the controller client has to confirm it first.
     */
    protected suspend fun createReversePort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet()
    ): PortForwardingResult {
        val stringKey = 67142958481563L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
        ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)?.let { return it }

        // Suspends until the controller client answers; if there is no controller session, this
        // throws instead of returning false.
        val isConfirmed = isForwardingConfirmed(portNumber)

        if (!isConfirmed) {
            // A refusal is reported as a result rather than an exception, and the port is not
            // added.
            return PortForwardingResult.DeclinedByUsers(portNumber)
        }

        mutableForwardedPortsList.add(port)
        logger.info(decrypt(265238216, -265243580, stringKey) + portNumber)
        return PortForwardingResult.Success(port)
    }

    override fun isPortForwardingEnabled(): Boolean {
        return portForwardingEnabled.value
    }

    @RequiresEdt
    override fun removePort(port: ForwardedPort): Boolean {
        val stringKey = 125873488083753L.toInt()
        logger.info(decrypt(-881554074, -881531617, stringKey) + port.targetPortNumber)
        if (mutableForwardedPortsList.contains(port)) {
            (port as ForwardedPortImpl).isValid = false
            return mutableForwardedPortsList.remove(port)
        } else {
            if (logger.isDebugEnabled) logger.debug(decrypt(-881554075, -881555523, stringKey) + port.targetPortNumber +
                    decrypt(-881554076, 881544708, stringKey), null)
            return false
        }
    }

    @RequiresEdt
    override fun getPorts(label: String): List<ForwardedPort> {
        // Returns a new list of the ports whose label set contains the label; an unknown label
        // gives an empty list.
        return mutableForwardedPortsList.filter { label in it.labels }
    }

    @RequiresEdt
    override fun getPorts(): List<ForwardedPort> {
        // Copies the list, so callers get a snapshot that later adds and removes do not change.
        return mutableForwardedPortsList.toList()
    }

    @Deprecated(
        "Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: " +
                "[GlobalPortForwardingManager] or [PerClientPortForwardingManager]."
    )
    @RequiresEdt
    override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
        // Only ports in the direct direction whose target number matches are returned.
        return with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, hostPortNumber) }
    }

    private fun assertPortForwardingEnabled() {
        val stringKey = 50193892245177L.toInt()
        // require throws IllegalArgumentException, which stops the create methods before a port
        // object is registered.
        require(isPortForwardingEnabled()) { decrypt(1390561522, 1390572449, stringKey) }
    }

    private fun getMoniker(configuration: PortConfiguration) : String {
        val stringKey = 11549927732352L.toInt()
        // Only URL exposure and TCP forwarding configurations are handled here; any other
        // configuration type throws an IllegalStateException naming its class.
        return when (configuration){
            is PortConfiguration.UrlExposure -> {
                configuration.exposedUrl
            }
            is PortConfiguration.TcpForwarding -> {
                configuration.type.toString()
            }
            else -> error(decrypt(-760659256, 760663315, stringKey) + configuration::class.java)
        }
    }

    private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
        val stringKey = 53641779642706L.toInt()
        // The target number must fall in the configured valid range before the configuration is
        // looked at.
        check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
            decrypt(-1933101285, -1933100877, stringKey) + port.targetPortNumber +
                    decrypt(-1933101292, -1933088221, stringKey)
        }

        val configuration = port.configuration

        // Branches are tried in order and only the first match runs, so a global configuration
        // checked with isPerClient false never reaches the per-client cases.
        when {
            configuration.isGlobalForwardedPort() && !isPerClient -> {
                assertPortNotForwarded(port.targetPortNumber)
            }

            configuration is PerClientTcpForwardingConfigurationImpl && isPerClient -> {
                // For per-client TCP forwarding, the preferred number and the target number are
                // checked separately: the first for range, the second for conflicts.
                val preferredPortNumber = configuration.attributes.preferredPortNumber
                assertPortNumber(preferredPortNumber)
                assertPortNotForwarded(port.targetPortNumber)
            }

            configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient -> {
                val preferredPortNumber = configuration.attributes.preferredPortNumber
                assertPortNumber(preferredPortNumber)
                assertPortNotForwarded(port.targetPortNumber)
            }

            // Exposed URLs need no range or conflict check beyond the one above.
            configuration.isExposedPort() -> {}
            else -> error(decrypt(-1933101291, -1933109081, stringKey) + configuration.javaClass.name)
        }
    }

    private fun assertPortNumber(portNumber: Int) {
        val stringKey = 17036586716996L.toInt()
        check(portNumber in PortForwardingConfiguration.validPortsRange) {
            decrypt(1548531968, 1548538884, stringKey) + portNumber
        }
    }

    private fun assertPortNumberInRange(portNumber: Int) {
        val stringKey = 132948230123364L.toInt()
        check(portNumber in PortForwardingConfiguration.validPortsRange) {
            decrypt(-1812457183, 1812455781, stringKey) + PortForwardingConfiguration.validPortsRange +
                    decrypt(-1812457178, -1812450253, stringKey) + portNumber
        }
    }

    /**
     * Any backend-forwarded port with this number counts as a conflict, and the first one found is
     * attached to the exception.
     */
    private fun assertPortNotForwarded(portNumber: Int) {
        val stringKey = 134720642984651L.toInt()
        val existingBackendPorts = with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        if (existingBackendPorts.isNotEmpty()) {
            throw PortAlreadyForwardedException(
                decrypt(-403825528, 403823498, stringKey) + portNumber + decrypt(-403825525, -403813162, stringKey),
                existingBackendPorts.first()
            )
        }
    }

    private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
        val stringKey = 99993628178304L.toInt()
        // The confirmation can come only from the controller session; without one the call fails
        // with the port number in the message.
        val clientSession = getApplication().getControllerSessionOrNull()
            ?: error(decrypt(1800421825, 1800406398, stringKey) + portNumber)
        val clientPortForwardingModel = clientSession.protocol.getPortForwardingModel()
        val confirmForwardingSignal  = clientPortForwardingModel.askReverseForwardingConfirmation
        // Sends the port number to the client and suspends until the client sends back a boolean.
        val isConfirmed = confirmForwardingSignal.startSuspending(portNumber)
        logger.info(decrypt(1800421886, 1800425987, stringKey) + portNumber +
                decrypt(1800421887, -1800408842, stringKey) + isConfirmed)
        return isConfirmed
    }

    companion object {
        private val logger: Logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

        /** The client the port lists are narrowed to; none: the filters see every port. */
        internal fun contextTag(): String? = null

        // Substitution table of the string cipher, indexed by the first character of an encoded string.
        private val CIPHER_TABLE = intArrayOf(
            201, 143, 18, 43, 240, 193, 118, 50, 147, 223, 44, 188, 175, 208, 127, 218,
            190, 233, 252, 68, 3, 156, 19, 162, 33, 221, 161, 121, 86, 61, 163, 128,
            116, 58, 72, 53, 108, 110, 63, 78, 47, 242, 166, 246, 173, 129, 131, 39,
            254, 70, 226, 71, 101, 167, 22, 217, 119, 251, 123, 103, 99, 253, 185, 164,
            114, 189, 76, 182, 115, 14, 104, 146, 152, 209, 154, 122, 92, 1, 195, 37,
            5, 100, 20, 7, 59, 11, 214, 145, 174, 26, 82, 49, 157, 234, 66, 235,
            136, 45, 183, 228, 211, 30, 225, 42, 160, 85, 192, 113, 117, 165, 79, 97,
            87, 172, 216, 77, 102, 10, 180, 9, 51, 126, 31, 184, 16, 203, 207, 125,
            244, 237, 151, 140, 52, 132, 130, 94, 200, 40, 62, 28, 177, 41, 8, 229,
            238, 153, 155, 81, 148, 249, 171, 109, 95, 135, 88, 60, 159, 107, 179, 124,
            186, 98, 54, 67, 64, 57, 202, 4, 137, 150, 241, 178, 255, 83, 56, 46,
            91, 29, 169, 12, 55, 222, 197, 120, 74, 176, 219, 213, 144, 141, 248, 25,
            196, 93, 210, 142, 232, 212, 245, 0, 2, 220, 32, 224, 27, 75, 230, 168,
            69, 106, 149, 170, 206, 205, 13, 24, 35, 96, 133, 48, 198, 215, 138, 204,
            65, 243, 84, 17, 236, 231, 38, 21, 36, 80, 194, 134, 15, 239, 139, 112,
            23, 199, 158, 6, 111, 181, 73, 191, 34, 227, 89, 187, 247, 250, 105, 90
        )

        /**
         * Filled once when the companion object loads, before any decrypt call, using the
         * 256-entry CIPHER_TABLE above it.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Same 36 slots as encodedStrings; a slot stays null until decrypt first decodes it.
         */
        private val decodedStrings = arrayOfNulls<String>(36)

        // Splits the packed segments into length-prefixed chunks and removes the first encoding layer.
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(36)
            // The mask for a character is chosen by its position modulo 7 and combined with the
            // segment's own key.
            val masks = intArrayOf(52, 72, 28, 110, 29, 25, 102)
            var count = 0
            // Each Triple holds a packed segment, the length of its first chunk, and the key for
            // that segment.
            for ((data, firstLength, segmentKey) in listOf(Triple("", 6, 29), Triple("", 47, 28))) {
                var position = -1
                var length = firstLength
                while (true) {
                    position++
                    val chars = data.substring(position, position + length).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (segmentKey xor masks[j % 7])).toChar()
                    }
                    // count runs across both segments, so the second segment's strings fill the
                    // slots after the first segment's.
                    strings[count++] = String(chars).intern()
                    position += length
                    if (position >= data.length) break
                    // After the first chunk, each chunk's length is read from the character just
                    // before it, which is why position is advanced once more at the top of the
                    // loop.
                    length = data[position].code
                }
            }
            return strings
        }

        // Decodes one of the packed strings; results are cached per slot.
        private fun decrypt(slotKey: Int, seed: Int, methodKey: Int): String {
            // The slot comes from the call site's slotKey mixed with its method key and a fixed
            // constant, masked to 16 bits.
            val slot = (slotKey xor methodKey xor 0xb65e) and 0xffff
            // A decoded slot is returned from the cache, so each string is decoded at most once.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The first encoded character picks a shift from the table; only its low byte is used,
            // so the index stays within 0..255.
            val shift = CIPHER_TABLE[chars[0].code and 0xff]
            val mixed = seed xor methodKey
            // Low byte of the mixed seed minus the shift, wrapped into 0..255: a low byte of 10
            // with a shift of 200 gives -190, plus 256 is 66.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            // Same rule for the second byte of the mixed seed; this key is used for the odd
            // positions.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and XORed with the decoded
                    // character: 66 rotates to 72, then takes in that character.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    // Odd positions keep a separate chain, so each key depends only on the decoded
                    // characters at its own positions.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later calls for this slot skip decoding entirely.
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
