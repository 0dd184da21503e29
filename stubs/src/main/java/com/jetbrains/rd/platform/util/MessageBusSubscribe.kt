// Stand-in for the rd platform's message-bus helper: subscribes a listener while a lifetime is alive.
package com.jetbrains.rd.platform.util

import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

fun <L : Any> MessageBus.subscribe(lifetime: Lifetime, topic: Topic<L>, handler: L) {
  // Unlike the rd helper, this stub never disconnects when the lifetime ends.
  if (lifetime.isAlive) connect().subscribe(topic, handler)
}
