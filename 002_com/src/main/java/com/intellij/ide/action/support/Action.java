package com.intellij.ide.action.support;

import org.jetbrains.annotations.Nls;

/** A button of a page: its title and what it runs. */
public abstract class Action {
  private final @Nls String title;

  protected Action(@Nls String title) {
    this.title = title;
  }

  public @Nls String getTitle() {
    return title;
  }
}
