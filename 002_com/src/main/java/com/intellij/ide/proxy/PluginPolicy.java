package com.intellij.ide.proxy;

/**
 * The policy a session computes for its products.
 */
public interface PluginPolicy {
}
