package com.intellij.ide.codewithme.ui.model;

/** State of a sharing session as the settings page shows it. */
public final class SessionState {
}
