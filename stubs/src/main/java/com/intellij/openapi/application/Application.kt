// Stand-in for the IDE host's application: the application-level services and message bus (see local.host.Host).
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import java.awt.EventQueue
import java.awt.GraphicsEnvironment

interface Application : ComponentManager {
  val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()

  /** Internal mode, switched on with the system property `idea.is.internal`. */
  val isInternal: Boolean get() = java.lang.Boolean.getBoolean("idea.is.internal")

  fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)
}
