package com.intellij.ide.proxy;

/**
 * A flow context of the plug-in host (see {@link ClientPluginHost#getContexts()}).
 */
public interface HostContext {
}
