package com.intellij.ide.action.support;

/** The state of a session dialog: client, action source, chat support. */
public final class DialogState {
}
