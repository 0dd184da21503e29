package com.intellij.ide.action.support;

/** The page of the experiment target. */
public interface ExperimentTarget extends ExperimentItem {
}
