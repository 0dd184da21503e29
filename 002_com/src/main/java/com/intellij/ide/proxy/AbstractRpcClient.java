package com.intellij.ide.proxy;

/**
 * A client of the licence server.
 */
public abstract class AbstractRpcClient {
}
