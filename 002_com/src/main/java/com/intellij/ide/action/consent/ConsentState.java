package com.intellij.ide.action.consent;

import com.intellij.ide.consent2.EmptyValue;

/** A consent state of the trial-survey flow (constants compared by identity). */
public final class ConsentState extends EmptyValue {
}
