// Stand-in for the IDE platform's plugin descriptor.
package com.intellij.ide.plugins

interface IdeaPluginDescriptor {
  val pluginId: String
}
