package com.intellij.ide.action.support;

/** Source of the actions a client view offers. */
public interface ActionSource<T> {
}
