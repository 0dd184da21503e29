package com.intellij.ide.A.O;

import com.intellij.ide.AppLifecycleListener;

/** Runs its work when the application is closing (see z.O). */
public class v2 implements AppLifecycleListener {
  private final Runnable runnable;

  public v2(Runnable runnable) {
    this.runnable = runnable;
  }
}
