package com.intellij.platform.split.connection.state

/** Whether a wire's connection is up. */
data class ConnectedState(val connected: Boolean) {
  companion object {
    /**
     * The default is not connected, so a wire counts as down until a state says otherwise.
     */
    val DEFAULT = ConnectedState(false)
  }
}
