package com.intellij.ide.proxy;

/**
 * The model a session shows.
 */
public interface Presenter {
}
