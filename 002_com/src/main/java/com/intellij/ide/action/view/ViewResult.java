package com.intellij.ide.action.view;

import com.intellij.ide.eventlog.Handler;

/** The outcome of a survey view (constants compared by identity). */
public final class ViewResult extends Handler {
}
