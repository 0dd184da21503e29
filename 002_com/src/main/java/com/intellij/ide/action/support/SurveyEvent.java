package com.intellij.ide.action.support;

import org.jetbrains.annotations.Nls;

/** A survey page to show: its title, whether it closes, and its buttons. */
public final class SurveyEvent implements ExperimentEvent {
  private final @Nls String title;
  private final boolean closable;
  private final NamedTask[] tasks;

  public SurveyEvent(@Nls String title, boolean closable, NamedTask[] tasks) {
    this.title = title;
    this.closable = closable;
    // The array is stored as given, so later changes by the caller show here.
    this.tasks = tasks;
  }
}
