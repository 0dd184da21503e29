package com.intellij.ide.action.support;

/**
 * A key under which a remote model stores a value.
 */
public interface Flags {
}
