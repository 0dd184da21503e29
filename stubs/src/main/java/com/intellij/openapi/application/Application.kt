// Stand-in for the IDE platform's application: the one process-wide host object (message bus, EDT access, user data).
package com.intellij.openapi.application

import com.intellij.util.messages.MessageBus
import java.awt.GraphicsEnvironment
import java.util.concurrent.ConcurrentHashMap
import javax.swing.SwingUtilities

class Application internal constructor() {
  val messageBus: MessageBus = MessageBus()
  val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()
  private val services = ConcurrentHashMap<Class<*>, Any>()

  fun invokeAndWait(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeAndWait(runnable)
  }

  fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)

  /** The service of [type], made on first use by its no-argument constructor or taken from a Kotlin object. */
  fun <T : Any> getService(type: Class<T>): T = type.cast(services.computeIfAbsent(type) {
    runCatching { it.getField("INSTANCE").get(null) }.getOrNull() ?: it.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
  })

  /** Puts [instance] in place of the service of [type] (as a host does for its own implementations). */
  fun <T : Any> registerService(type: Class<T>, instance: T) {
    services[type] = instance
  }
}

object ApplicationManager {
  private val application = Application()

  @JvmStatic
  fun getApplication(): Application = application
}

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)
