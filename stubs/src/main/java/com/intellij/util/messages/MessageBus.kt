// Stand-in for the IDE platform's message bus: listeners subscribed per topic, reached through syncPublisher.
package com.intellij.util.messages

import com.intellij.openapi.Disposable
import com.intellij.openapi.Disposer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>)

class MessageBus {
  private val subscribers = HashMap<Topic<*>, CopyOnWriteArrayList<Any>>()

  private fun listeners(topic: Topic<*>) = synchronized(subscribers) { subscribers.getOrPut(topic) { CopyOnWriteArrayList() } }

  fun connect(parentDisposable: Disposable): MessageBusConnection {
    val connection = MessageBusConnection(this)
    Disposer.register(parentDisposable, connection)
    return connection
  }

  fun <L : Any> syncPublisher(topic: Topic<L>): L =
    topic.listenerClass.cast(Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { _, method, args ->
      if (method.declaringClass == Any::class.java) return@newProxyInstance method.invoke(this, *(args ?: emptyArray()))
      for (listener in listeners(topic)) method.invoke(listener, *(args ?: emptyArray()))
      null
    })

  internal fun add(topic: Topic<*>, handler: Any) = listeners(topic).add(handler)
  internal fun remove(topic: Topic<*>, handler: Any) = listeners(topic).remove(handler)
}

class MessageBusConnection internal constructor(private val bus: MessageBus) : Disposable {
  private val subscriptions = ArrayList<Pair<Topic<*>, Any>>()

  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    subscriptions += topic to handler
    bus.add(topic, handler)
  }

  override fun dispose() {
    for ((topic, handler) in subscriptions) bus.remove(topic, handler)
    subscriptions.clear()
  }
}
