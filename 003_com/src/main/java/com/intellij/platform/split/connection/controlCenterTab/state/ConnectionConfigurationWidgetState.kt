package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState

/** What the connection tab keeps between sessions: the entered delays and settings, and which panels are open. */
class ConnectionConfigurationWidgetState : BaseState() {
  /**
   * Each duration keeps its own number and unit. Each one starts at 0 ms.
   */
  val delayPingDirect by property(ConnectionConfigDurationStateProperty())
  val delayPingUi by property(ConnectionConfigDurationStateProperty())
  val connectionIdleTimeout by property(ConnectionConfigDurationStateProperty())
  val pingsInterval by property(ConnectionConfigDurationStateProperty())
  val transportLifetimeTerminationDelay by property(ConnectionConfigDurationStateProperty())
  /**
   * All panels start expanded.
   */
  var pingPanelExpanded by property(true)
  var connectionStatePanelExpanded by property(true)
  var connectionConfigPanelExpanded by property(true)
}
