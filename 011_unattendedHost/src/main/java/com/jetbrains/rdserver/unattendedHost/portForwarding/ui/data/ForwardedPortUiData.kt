/*
 * Holds one port-forwarding tab row as reactive properties seeded from a ForwardedPort. The three
 * subclasses differ only by type, so the factory's choice can be told by type. A missing port or
 * value becomes an empty string, and the status starts with no state and no icon.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** One row of the port-forwarding tab. */
abstract class ForwardedPortUiData(port: ForwardedPort?) {
  val forwardedPortProperty: Property<ForwardedPort?> = Property(port)
  val nameProperty: Property<String> = Property(port?.presentation?.name.orEmpty())
  val descriptionProperty: Property<String> = Property(port?.presentation?.description.orEmpty())
  val tooltipProperty: Property<String?> = Property(null)
  /**
   * The local column shows counterpartPortNumber and the remote column shows targetPortNumber,
   * each "" when null.
   */
  val localPortValueProperty: Property<String> = Property(port?.counterpartPortNumber?.toString().orEmpty())
  val remotePortValueProperty: Property<String> = Property(port?.targetPortNumber?.toString().orEmpty())
  val statusProperty: PortStatus = PortStatus()
  /**
   * Starts false and is handed out only through isReadOnlyProperty.
   */
  private val readOnly = Property(false)

  val name: String get() = nameProperty.value

  fun isReadOnlyProperty(): Property<Boolean> = readOnly

  /**
   * Only the status state is set here. The icon property is left as it is.
   */
  fun updateStateDependentData(state: ServerSocketPortState) {
    statusProperty.state.set(state)
  }

  class PortStatus {
    val state: Property<ServerSocketPortState?> = Property(null)
    val icon: Property<Icon?> = Property(null)
  }
}

class ForwardedReversePortUiData(port: ForwardedPort?) : ForwardedPortUiData(port)

class ForwardedDirectPortUiData(port: ForwardedPort?) : ForwardedPortUiData(port)

class ForwardedExposedPortUiData(port: ForwardedPort?) : ForwardedPortUiData(port)
