package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.util.messages.Topic

/** Hears when the connection settings are switched on or off elsewhere. */
abstract class ConnectionConfigurationWidgetInternalListener {
  /**
   * state is true when the settings were switched on.
   */
  abstract fun onStateChanged(state: Boolean)

  companion object {
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> =
      Topic("connection settings switched", ConnectionConfigurationWidgetInternalListener::class.java)
  }
}
