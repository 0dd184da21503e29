package com.intellij.ide.action.support;

/** Settings of the trial-survey experiment. */
public final class ExperimentSettings {
}
