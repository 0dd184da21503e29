package com.intellij.ide.action.support;

/** Handle of a property listener; unsubscribing removes the listener. */
@FunctionalInterface
public interface RemoteSubscription {
  void unsubscribe();
}
