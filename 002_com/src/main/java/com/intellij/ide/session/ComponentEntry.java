package com.intellij.ide.session;

/** A component registered for a client. */
public final class ComponentEntry {
}
