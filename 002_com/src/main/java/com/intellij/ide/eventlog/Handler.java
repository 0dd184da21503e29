package com.intellij.ide.eventlog;

/** How a client view is handled (constants compared by identity). */
public class Handler {
}
