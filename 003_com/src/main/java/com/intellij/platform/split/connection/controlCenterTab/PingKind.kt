package com.intellij.platform.split.connection.controlCenterTab

/** The pings shown in the connection tab: over the transport, and through the UI thread. */
enum class PingKind(val description: String) {
  /**
   * [description] is the label text for each kind.
   */
  DIRECT("Direct"),
  UI("UI"),
}
