/*
 * Decides whether a new forwarded port may be added alongside the existing ones, returning a
 * PortForwardingResult that describes the first problem found, or null when the port is
 * acceptable. validatePort picks a direct, reverse or exposed check from the port's configuration
 * kind. Each check first tests the target port number against the configured valid range. The
 * direct and reverse checks then look for an existing forwarding of the same number and for a
 * cycle formed with ports of the opposite direction. The object keeps no state besides a logger,
 * so calls may come in any order.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

/** Helper for validating adding forwarded port. */
internal object ForwardedPortValidator {
  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * ports is the list already registered and port is the candidate. Global and per-client direct
   * ports share one check, and an unrecognized configuration throws IllegalStateException instead
   * of yielding a result.
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val configuration = port.configuration
    val result =
      when {
        configuration.isGlobalForwardedPort() || configuration.isPerClientDirectForwardedPort() ->
          validateDirectPort(ports, port)
        configuration.isPerClientReversedForwardedPort() -> validateReversePort(ports, port)
        configuration.isExposedPort() -> validateExposedPort(port)
        else -> error("Unknown port configuration ${configuration::class.simpleName}")
      }

    // The message lambda is evaluated only when debug logging is enabled, so the null-or-error
    // result costs nothing otherwise.
    logger.debug { "Validator -> $result" }
    return result
  }

  /**
   * Null means the number lies inside PortForwardingConfiguration.validPortsRange. Otherwise the
   * result carries both the rejected number and the range, so a caller can report both.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val isPortInValidRange =
      PortForwardingConfiguration.validPortsRange.contains(portNumber)
    if (!isPortInValidRange) {
      return PortForwardingResult.PortOutOfValidRange(
        portNumber,
        PortForwardingConfiguration.validPortsRange,
      )
    }
    return null
  }

  /**
   * Validates direct forwarding (from client to backend).
   * Checks that port is valid and there are no cyclic dependency.
   */
  private fun validateDirectPort(
    ports: List<ForwardedPort>,
    forwardedPort: ForwardedPort,
  ): PortForwardingResult? {
    // This guard throws IllegalArgumentException on a mismatched configuration. It only matters
    // for direct callers, because validatePort already dispatches by the same predicates.
    require(
      forwardedPort.configuration.isGlobalForwardedPort() ||
        forwardedPort.configuration.isPerClientDirectForwardedPort()
    ) {
      "Unexpected configuration ${forwardedPort.configuration.javaClass.simpleName}"
    }

    val portNumber = forwardedPort.targetPortNumber

    // The range test runs first, so a number that is both out of range and already forwarded is
    // reported as out of range.
    validatePortInRange(portNumber)?.let {
      return it
    }

    // The candidate is rejected when ForwardedPortsFilter finds any backend-side forwarding
    // already using this number.
    if (with(ForwardedPortsFilter) { ports.filterBackendForwardedPorts(portNumber) }.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }

    // The cycle test runs only after the duplicate test has passed.
    if (isBackendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }

    return null
  }

  /**
   * Validates reverse forwarding (from backend to client).
   * Checks that port is valid and there are no cyclic dependency.
   */
  private fun validateReversePort(
    ports: List<ForwardedPort>,
    forwardedPort: ForwardedPort,
  ): PortForwardingResult? {
    require(forwardedPort.configuration.isPerClientReversedForwardedPort()) {
      "Unexpected configuration ${forwardedPort.configuration.javaClass.simpleName}"
    }

    val portNumber = forwardedPort.targetPortNumber
    validatePortInRange(portNumber)?.let { return it }

    // This mirrors the direct check but asks ForwardedPortsFilter for frontend-side forwardings of
    // the number.
    if (with(ForwardedPortsFilter) { ports.filterFrontendForwardedPorts(portNumber) }.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }

    if (isFrontendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }

    return null
  }

  /**
   * Validates exposed port.
   * Checks that port is valid.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isExposedPort()) {
      "Unexpected configuration ${forwardedPort.configuration::class.simpleName}"
    }

    return validatePortInRange(forwardedPort.targetPortNumber)
  }

  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    return isBackendCyclicForwarding(ports, portNumber) ||
      isFrontendCyclicForwarding(ports, portNumber)
  }

  /**
   * A situation when a backend port was forwarded to the port on URL (direct port) and at the same time from port on URL to the backend port (reverse port).
   */
  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val directPortsByTargetPortNumber =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(
        PortDirectionType.DIRECT,
        portNumber,
      ) }
    // Returning early skips the second filtering pass when no direct port targets this number.
    if (directPortsByTargetPortNumber.isEmpty()) return false

    val reversePortsByCounterpartPortNumber =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(
        PortDirectionType.REVERSED,
        portNumber,
      ) }
    if (reversePortsByCounterpartPortNumber.isEmpty()) return false

    // Every direct and reversed pair is compared, and the loop stops at the first pair that forms
    // a cycle.
    for (directPort in directPortsByTargetPortNumber) {
      for (reversePort in reversePortsByCounterpartPortNumber) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true
        }
      }
    }
    return false
  }

  /**
   * This is the mirror of the backend test: it pairs direct ports whose counterpart is the number
   * with reversed ports whose target is the number.
   */
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val directPortsByCounterpartPortNumber =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(
        PortDirectionType.DIRECT,
        portNumber,
      ) }
    if (directPortsByCounterpartPortNumber.isEmpty()) return false

    val reversePortsByTargetPortNumber =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(
        PortDirectionType.REVERSED,
        portNumber,
      ) }
    if (reversePortsByTargetPortNumber.isEmpty()) return false

    for (directPort in directPortsByCounterpartPortNumber) {
      for (reversePort in reversePortsByTargetPortNumber) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true
        }
      }
    }
    return false
  }

  private fun isPortsCauseCyclicForwarding(
    directPort: ForwardedPort,
    reversePort: ForwardedPort,
  ): Boolean {
    // A pair counts as cyclic only when both the target and the counterpart numbers match. For
    // example, direct 8080→3000 and reverse 8080→3000 give true, while a reverse counterpart of
    // 3001 gives false.
    if (directPort.targetPortNumber != reversePort.targetPortNumber) return false

    return directPort.counterpartPortNumber == reversePort.counterpartPortNumber
  }
}
