package com.intellij.ide.action.support;

import org.jetbrains.annotations.Nls;

/** An option of what a session shares: its key and its name. */
public final class ShareOption {
  private final String key;
  private final @Nls String name;

  public ShareOption(String key, @Nls String name) {
    this.key = key;
    this.name = name;
  }

  public String getKey() {
    return key;
  }

  public @Nls String getName() {
    return name;
  }
}
