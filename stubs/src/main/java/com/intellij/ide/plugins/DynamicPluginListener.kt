// Stand-in for the IDE platform's listener of plugins loaded and unloaded at run time.
package com.intellij.ide.plugins

import com.intellij.util.messages.Topic

interface DynamicPluginListener {
  fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {}

  fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {}

  companion object {
    @JvmField val TOPIC = Topic("dynamic plugins", DynamicPluginListener::class.java)
  }
}
