package com.intellij.ide.consent2;

/** Listener of the state of a consent request. */
@FunctionalInterface
interface StateListener {
  /**
   * A functional interface, so a lambda taking the new ConsentState can serve as one.
   */
  void stateChanged(ConsentState state);
}
