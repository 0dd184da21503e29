package com.intellij.ide.action.support;

import com.intellij.ide.consent.ActionHolder;

/** Holder of the current phase of the trial-survey flow. */
public interface PhaseOwner extends ActionHolder {
}
