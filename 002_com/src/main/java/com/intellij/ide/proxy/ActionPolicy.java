package com.intellij.ide.proxy;

/**
 * Decides whether a remote action may run.
 */
public interface ActionPolicy {
}
