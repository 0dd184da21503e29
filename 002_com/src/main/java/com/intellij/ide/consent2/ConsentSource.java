package com.intellij.ide.consent2;

/** Where the consents of a session come from. */
public interface ConsentSource {
}
