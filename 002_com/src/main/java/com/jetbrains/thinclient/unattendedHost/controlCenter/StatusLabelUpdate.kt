package com.jetbrains.thinclient.unattendedHost.controlCenter

/** The state of the connection to an unattended host, as the host label shows it. */
enum class HostStatusKind { Connected, Connecting, Disconnected }

/**
 * A null tooltip leaves the label without one.
 */
data class StatusLabelUpdate(val kind: HostStatusKind, val tooltip: String?)
