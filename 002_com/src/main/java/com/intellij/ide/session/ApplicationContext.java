package com.intellij.ide.session;

/** The application a client session belongs to. */
public class ApplicationContext {
  // Flow holder: set by nothing in this build, so the callers take their null path.
  private static volatile ApplicationContext current;

  public static ApplicationContext current() {
    return current;
  }
}
