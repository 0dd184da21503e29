// Stand-in for the IDE host's application: the application-level services and message bus (see local.host.Host).
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.util.UserDataHolder
import java.awt.EventQueue
import java.awt.GraphicsEnvironment

interface Application : ComponentManager, UserDataHolder {
  val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()

  /** Runs [runnable] on the event thread and waits for it. */
  fun invokeAndWait(runnable: Runnable) {
    if (EventQueue.isDispatchThread()) runnable.run() else EventQueue.invokeAndWait(runnable)
  }

  /** Internal mode, switched on with the system property `host.internal`. */
  val isInternal: Boolean get() = java.lang.Boolean.getBoolean("host.internal")

  /** Runs [runnable] later on the event dispatch thread. */
  fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)
}
