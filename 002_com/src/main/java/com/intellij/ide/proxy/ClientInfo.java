package com.intellij.ide.proxy;

/**
 * A client taking part in a project session.
 */
public interface ClientInfo {
}
