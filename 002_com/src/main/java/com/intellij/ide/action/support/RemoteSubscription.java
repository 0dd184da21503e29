package com.intellij.ide.action.support;

/**
 * A subscription to changes of a remote model value.
 */
public interface RemoteSubscription {
}
