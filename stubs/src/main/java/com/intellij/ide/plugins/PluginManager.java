// Stand-in for the IDE platform's plugin list; the stand-in host loads the parts from its class path, not as plugins.
package com.intellij.ide.plugins;

public final class PluginManager {
  private PluginManager() {
  }

  /**
   * Always empty in this stub; the IDE returns every loaded plugin's descriptor.
   */
  public static IdeaPluginDescriptor[] getPlugins() {
    return new IdeaPluginDescriptor[0];
  }
}
