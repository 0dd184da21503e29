// Stand-in for the IDE host's component API: services and message bus of the application or a project (see local.host.Host).
package com.intellij.openapi.components

import com.intellij.util.messages.MessageBus

interface ComponentManager {
  /** The service registered for [serviceClass] at this level, created on the first request; null if none is registered. */
  fun <T : Any> getService(serviceClass: Class<T>): T?

  val messageBus: MessageBus
}
