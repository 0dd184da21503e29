package com.intellij.ide.action.support;

import org.jetbrains.annotations.Nls;

/** A titled action that runs a Runnable. */
public class RunnableTask extends Action {
  /**
   * The title goes to Action; this class keeps only the Runnable.
   */
  private final Runnable task;

  public RunnableTask(Runnable task, @Nls String title) {
    super(title);
    this.task = task;
  }
}
