package com.intellij.ide.feedback.consent.action;

/** A worker whose items can be reloaded. */
public interface Actionable {
  /**
   * Reloads the worker's items; callers read the new items afterwards.
   */
  void refreshItems();
}
