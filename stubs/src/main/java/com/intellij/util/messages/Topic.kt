// Stand-in for the IDE host's message-bus topic: named by its listener interface, as descriptors name it.
package com.intellij.util.messages

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>)
