package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.util.lifetime.Lifetime

/** The port-forwarding tab's model, kept up to date with the clients' forwarded ports. */
class PortForwardingTabListener : PerClientPortListener by PortForwardingTabStateUpdater(Lifetime.Eternal, state) {
  companion object {
    /**
     * One state is shared by every listener instance, because it lives in the companion.
     */
    val state = PortForwardingTabState()
  }
}
