package com.jetbrains.thinclient.sshAgentProxy

/** The agent the user chose; with a specified key, [keyPath] (or the autodetected key when it is blank) is used. */
data class ConnectionParams(
  var forwardingType: ForwardingType = ForwardingType.LocalAgent,
  var keyPath: String = "",
  var autodetectedKeyPath: String? = null,
) {
  /** The path the user typed. */
  val filePath: String get() = keyPath

  /**
   * A blank typed path falls back to the detected key; with neither, the result is empty.
   */
  val resolvedKeyPath: String get() = keyPath.ifBlank { autodetectedKeyPath.orEmpty() }
}
