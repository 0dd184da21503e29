// Stand-in for the IDE platform's plugin descriptor.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  boolean isEnabled();

  String getProductCode();
}
