package com.intellij.ide.action.support;

import com.intellij.ide.consent.ComponentContext;

/** The component context the trial-survey flow reads consent information from. */
public interface ConsentInfoSource extends ComponentContext {
}
