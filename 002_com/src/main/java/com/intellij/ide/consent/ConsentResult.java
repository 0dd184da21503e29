package com.intellij.ide.consent;

/** What the user chose in the consent window. */
public final class ConsentResult {
}
