package com.intellij.ide.action.support;

/** A page of the trial-survey flow. */
public interface ExperimentItem extends ContentEvent {
}
