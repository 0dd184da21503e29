package com.intellij.ide.consent.status;

/** Outcome of the start-up consent check (constants compared by identity). */
public final class Status {
}
