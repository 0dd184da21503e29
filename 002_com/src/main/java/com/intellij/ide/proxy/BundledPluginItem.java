package com.intellij.ide.proxy;

/**
 * A licence bundle obtained from the licence server.
 */
public interface BundledPluginItem {
}
