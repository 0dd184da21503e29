/*
 * Checks whether a port is forwarded, and forwards a suggested host port through the global
 * manager.
 */
package com.jetbrains.rdserver.portForwarding.actions

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import com.jetbrains.rdserver.portForwarding.internal.GlobalPortForwardingManager
import com.jetbrains.rdserver.portForwarding.utils.PortForwardingSessionUtils

object ForwardPortAction {
  fun isPortForwarded(portNumber: Int): Boolean = service<PortForwardingManager>().getPorts(portNumber).isNotEmpty()

  /** Forwards the suggested port for every client; null when it was not forwarded. */
  fun forwardPortForSuggestion(suggestion: Suggestion, project: Project): ForwardedPort? {
    // The cast needs the registered PortForwardingManager service to be the global manager;
    // otherwise it throws ClassCastException.
    val result = (service<PortForwardingManager>() as GlobalPortForwardingManager).forwardPort(suggestion.suggestedHostPort)
    // The suggestion leaves the shared map whether or not forwarding succeeded, so it is not
    // offered again.
    PortForwardingSessionUtils.sessionsMap.remove(suggestion.id)
    return (result as? PortForwardingResult.Success)?.port
  }
}
