package com.intellij.ide.action.support;

/** Status of a client connection. */
public final class ConnectionStatus {
}
