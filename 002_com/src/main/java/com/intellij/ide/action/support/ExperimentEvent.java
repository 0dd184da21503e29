package com.intellij.ide.action.support;

/** An event of the trial-survey flow, handed to the experiment listener. */
public interface ExperimentEvent {
}
