package com.intellij.ide.action.support;

/**
 * One kind of page of a remote session.
 */
public interface Resolver {
}
