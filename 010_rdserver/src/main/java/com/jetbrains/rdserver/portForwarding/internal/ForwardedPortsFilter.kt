/*
 * Narrows lists of forwarded ports by direction and by target or counterpart port number, using
 * the configuration checks for global, per-client direct and per-client reversed ports. Every
 * filter reads PortForwardingManagerImpl.contextTag(). When a tag is set, the public dispatchers
 * return the list untouched, while the per-kind filters ignore port numbers and stop at the first
 * port of the wanted kind. Backend and frontend lookups join a direct filter with the opposite
 * reverse filter on the same number, direct matches first.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

internal object ForwardedPortsFilter {
  /**
   * With a context tag present the input comes back unchanged, so the per-kind filters below are
   * reached from here only when the tag is null.
   */
  fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
    if (PortForwardingManagerImpl.contextTag() != null) {
      return this
    }

    return when (direction) {
      PortDirectionType.DIRECT -> filterDirectForwardedPorts()
      PortDirectionType.REVERSED -> filterReverseForwardedPorts()
    }
  }

  /**
   * Without a tag this keeps every global or per-client direct port in input order; with a tag it
   * keeps only the first global port, so the result holds at most one element.
   */
  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    val clientId = PortForwardingManagerImpl.contextTag()
    val forwardedPorts = ArrayList<ForwardedPort>()
    for (port in this) {
      val globalForwardedPort = port.configuration.isGlobalForwardedPort() ||
                                (clientId == null && port.configuration.isPerClientDirectForwardedPort())
      if (!globalForwardedPort) continue

      forwardedPorts.add(port)
      if (clientId != null) break
    }
    return forwardedPorts
  }

  /**
   * Without a tag this keeps every per-client reversed port in input order; with a tag the result
   * is always empty, as it is for an empty input.
   */
  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
    val clientId = PortForwardingManagerImpl.contextTag()
    val forwardedPorts = ArrayList<ForwardedPort>()
    for (port in this) {
      val perClientReversedForwardedPort = port.configuration.isPerClientReversedForwardedPort()
      // with a context tag the first port is checked but never collected
      if (clientId == null) {
        if (!perClientReversedForwardedPort) continue

        forwardedPorts.add(port)
      }
      if (clientId != null) break
    }
    return forwardedPorts
  }

  /**
   * Same guard as filterPortsByDirection: with a context tag the target number is never applied
   * and the whole list is returned.
   */
  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType,
                                                                 targetPortNumber: Int): List<ForwardedPort> {
    if (PortForwardingManagerImpl.contextTag() != null) {
      return this
    }

    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }

  /**
   * Counterpart-number variant of the target lookup, with the same context-tag guard and the same
   * direction dispatch.
   */
  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType,
                                                                      counterpartPortNumber: Int): List<ForwardedPort> {
    if (PortForwardingManagerImpl.contextTag() != null) {
      return this
    }

    return when (portDirectionType) {
      PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  /**
   * This has no context-tag guard, so with a tag each half contributes at most its first port of
   * the right kind, whatever portNumber is. Example without a tag: A global with target 8080, B
   * per-client direct with target 8080, C per-client reversed with counterpart 8080; portNumber
   * 8080 gives [A, B, C], and with a tag it gives [A, C].
   */
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)
  }

  /**
   * Mirror of the backend lookup: direct ports are matched on their counterpart number and
   * reversed ports on their target number.
   */
  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)
  }

  /**
   * Without a tag a port must be global or per-client direct and carry this target number; with a
   * tag the number is ignored.
   */
  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val clientId = PortForwardingManagerImpl.contextTag()
    val forwardedPorts = ArrayList<ForwardedPort>()
    for (port in this) {
      // The if/else is one expression, so the port-number check belongs only to the untagged
      // branch.
      val matches = if (clientId != null) {
        port.configuration.isGlobalForwardedPort()
      }
      else (port.configuration.isGlobalForwardedPort() || port.configuration.isPerClientDirectForwardedPort()) &&
                    port.targetPortNumber == targetPortNumber
      if (!matches) continue

      forwardedPorts.add(port)
      // Breaking after the first match means a tagged context yields at most one port.
      if (clientId != null) break
    }
    return forwardedPorts
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val clientId = PortForwardingManagerImpl.contextTag()
    val forwardedPorts = ArrayList<ForwardedPort>()
    for (port in this) {
      val matches = if (clientId != null) {
        port.configuration.isGlobalForwardedPort()
      }
      else (port.configuration.isGlobalForwardedPort() || port.configuration.isPerClientDirectForwardedPort()) &&
                    port.counterpartPortNumber == counterpartPortNumber
      if (!matches) continue

      forwardedPorts.add(port)
      if (clientId != null) break
    }
    return forwardedPorts
  }

  /**
   * Reversed analogue of the direct target filter: without a tag it needs the per-client reversed
   * kind plus a matching target number; with a tag it takes the first per-client reversed port.
   */
  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val clientId = PortForwardingManagerImpl.contextTag()
    val forwardedPorts = ArrayList<ForwardedPort>()
    for (port in this) {
      val matches = if (clientId != null) {
        port.configuration.isPerClientReversedForwardedPort()
      } else {
        port.configuration.isPerClientReversedForwardedPort() &&
        port.targetPortNumber == targetPortNumber
      }
      if (!matches) continue

      forwardedPorts.add(port)
      if (clientId != null) break
    }
    return forwardedPorts
  }

  /**
   * Same shape as the reversed target filter, but the untagged branch compares
   * counterpartPortNumber instead.
   */
  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
    val clientId = PortForwardingManagerImpl.contextTag()
    val forwardedPorts = ArrayList<ForwardedPort>()
    for (port in this) {
      val matches = if (clientId != null) {
        port.configuration.isPerClientReversedForwardedPort()
      } else {
        port.configuration.isPerClientReversedForwardedPort() &&
        port.counterpartPortNumber == counterpartPortNumber
      }
      if (!matches) continue

      forwardedPorts.add(port)
      if (clientId != null) break
    }
    return forwardedPorts
  }

  private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)
}
