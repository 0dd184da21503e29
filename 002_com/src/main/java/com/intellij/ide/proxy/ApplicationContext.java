package com.intellij.ide.proxy;

/**
 * A flow context of the session JSON reader (see {@link com.intellij.ide.proxy.json.StateTable}).
 */
public interface ApplicationContext {
}
