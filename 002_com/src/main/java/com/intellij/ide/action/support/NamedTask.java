package com.intellij.ide.action.support;

import java.util.function.Consumer;
import org.jetbrains.annotations.Nls;

/** A titled action that runs a task with its source. */
public class NamedTask extends Action {
  private final Consumer<Object> task;

  public NamedTask(@Nls String title, Consumer<Object> task) {
    super(title);
    this.task = task;
  }

  public void perform(Object source) {
    task.accept(source);
  }
}
