// Stand-in for the IDE host's message-bus connection: subscribes listeners to topics of its bus.
package com.intellij.util.messages

class MessageBusConnection(private val bus: MessageBus) {
  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    bus.subscribe(topic.listenerClass.name, handler)
  }
}
