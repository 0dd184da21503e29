/*
 * Turns port forwarding on when created and, through the inherited forwarded-port list, tells
 * PerClientPortListener subscribers of each port added or removed, naming the session current at
 * that moment; forwardPort makes direct TCP ports that all share one configuration.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/** The backend's port-forwarding manager: forwards backend ports to every client. */
class GlobalPortForwardingManager : PortForwardingManagerImpl() {
  private object Global : PortConfiguration.TcpForwarding {
    override val type: PortDirectionType get() = PortDirectionType.DIRECT
  }

  init {
    portForwardingEnabled.set(true)
    // the ports are the local session's: tell the listeners of each one added or removed
    forwardedPorts.advise(serviceLifetime) { event ->
      val listeners = getApplication().messageBus.syncPublisher(PerClientPortListener.TOPIC)
      // The session is read when the event fires, not when the manager is built, so it is
      // whichever session is current for that change.
      val session = ClientSessionsUtil.getCurrentSession(getApplication())
      when (event) {
        is IViewableList.Event.Add -> listeners.portAdded(session, event.value)
        is IViewableList.Event.Remove -> listeners.portRemoved(session, event.value)
      }
    }
  }

  /**
   * Every port forwarded here shares the Global configuration, typed DIRECT, and gets a
   * presentation built from null.
   */
  fun forwardPort(portNumber: Int): PortForwardingResult = createDirectPort(portNumber, Global, PortPresentation(null))
}
