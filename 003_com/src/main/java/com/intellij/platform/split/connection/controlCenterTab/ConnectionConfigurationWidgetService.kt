package com.intellij.platform.split.connection.controlCenterTab

/** Application service: whether the connection tab's settings are switched on. */
class ConnectionConfigurationWidgetService {
  /**
   * Volatile, so a switch made on one thread is seen by reads on others without a lock.
   */
  @Volatile
  var isEnabled: Boolean = false

  /** The tab is offered wherever this service is registered. */
  fun isAvailable(): Boolean = true
}
