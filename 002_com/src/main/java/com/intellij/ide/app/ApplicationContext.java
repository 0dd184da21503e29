package com.intellij.ide.app;

/** The running application's context; null until the application sets it. */
public final class ApplicationContext {
  /**
   * Volatile, so a value set on one thread is seen by getInstance on other threads.
   */
  private static volatile ApplicationContext instance;

  public static ApplicationContext getInstance() {
    return instance;
  }
}
