// Stand-in for the IDE host's message-bus connection: subscribes listeners to topics of its bus until it is disposed.
package com.intellij.util.messages

import com.intellij.openapi.Disposable

class MessageBusConnection(private val bus: MessageBus) : Disposable {
  private val subscriptions = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Any>>()

  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    bus.subscribe(topic.listenerClass.name, handler)
    subscriptions.add(topic.listenerClass.name to handler)
  }

  override fun dispose() {
    for ((name, handler) in subscriptions) bus.unsubscribe(name, handler)
    subscriptions.clear()
  }
}
