// Stand-in for the IDE host's message bus: hands every event published on a topic to each listener subscribed to it.
package com.intellij.util.messages

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap

class MessageBus {
  private val listeners = ConcurrentHashMap<String, MutableList<Any>>()

  fun connect(): MessageBusConnection = MessageBusConnection(this)

  fun simpleConnect(): MessageBusConnection = connect()
  /** A connection whose subscriptions end when [parentDisposable] is disposed. */
  fun connect(parentDisposable: com.intellij.openapi.Disposable): MessageBusConnection =
    MessageBusConnection(this).also { com.intellij.openapi.Disposer.register(parentDisposable, it) }

  /** Adds a listener to the topic named by its listener interface. */
  fun subscribe(listenerClassName: String, listener: Any) {
    // Keyed by listener class name, so topics with one listener class share listeners, unlike the
    // IDE platform.
    listeners.computeIfAbsent(listenerClassName) { CopyOnWriteArrayList() }.add(listener)
  }

  fun unsubscribe(listenerClassName: String, listener: Any) {
    listeners[listenerClassName]?.remove(listener)
  }

  fun <L : Any> syncPublisher(topic: Topic<L>): L {
    val publisher = Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { proxy, method, args ->
      if (method.declaringClass == Any::class.java) {
        return@newProxyInstance when (method.name) {
          "equals" -> proxy === args[0]
          "hashCode" -> System.identityHashCode(proxy)
          else -> "publisher of ${topic.displayName}"
        }
      }
      for (listener in listeners[topic.listenerClass.name].orEmpty()) {
        try {
          method.invoke(listener, *(args ?: emptyArray()))
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }
      null
    }
    return topic.listenerClass.cast(publisher)
  }
}
