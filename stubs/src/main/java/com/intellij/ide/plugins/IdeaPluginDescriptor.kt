// Stand-in for the IDE platform's plugin descriptor.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId

interface IdeaPluginDescriptor {
  val pluginId: PluginId
}
