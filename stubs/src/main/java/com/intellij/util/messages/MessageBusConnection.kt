// Stand-in for the IDE host's message-bus connection: subscribes listeners to topics of its bus; disposing it unsubscribes them.
package com.intellij.util.messages

import com.intellij.openapi.Disposable

class MessageBusConnection(private val bus: MessageBus) : Disposable {
  private val subscriptions = ArrayList<Pair<String, Any>>()

  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    bus.subscribe(topic.listenerClass.name, handler)
    synchronized(subscriptions) { subscriptions += topic.listenerClass.name to handler }
  }

  override fun dispose() {
    synchronized(subscriptions) {
      for ((name, handler) in subscriptions) bus.unsubscribe(name, handler)
      subscriptions.clear()
    }
  }
}
