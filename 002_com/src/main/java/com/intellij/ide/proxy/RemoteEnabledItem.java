package com.intellij.ide.proxy;

/**
 * A licensed item that carries tags.
 */
public interface RemoteEnabledItem {
}
