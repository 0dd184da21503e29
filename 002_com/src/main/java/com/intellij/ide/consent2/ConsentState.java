package com.intellij.ide.consent2;

/** State of a consent request; its name names the card shown for it. */
public enum ConsentState {
}
