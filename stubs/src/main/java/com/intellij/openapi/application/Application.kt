// Stand-in for the IDE host's application: the application-level services and message bus (see local.host.Host).
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import java.awt.EventQueue

interface Application : ComponentManager {
  /** Runs [runnable] later on the event dispatch thread. */
  fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)
}
