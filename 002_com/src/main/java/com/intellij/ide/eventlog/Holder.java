package com.intellij.ide.eventlog;

/** The consent state recorded for the event log. */
public final class Holder {
}
