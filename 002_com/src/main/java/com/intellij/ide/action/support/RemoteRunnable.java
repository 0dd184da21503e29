package com.intellij.ide.action.support;

/** Marks a model whose tasks run an IDE action. */
public interface RemoteRunnable {
}
