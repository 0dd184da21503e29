package com.intellij.ide.action;

/** The presenter that builds the report messages of the trial-survey flow. */
public interface ReportBuilder extends Presenter {
}
