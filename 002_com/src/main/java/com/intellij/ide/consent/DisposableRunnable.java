package com.intellij.ide.consent;

import com.intellij.openapi.application.Application;

/**
 * A task run against the application; one that installs a licence can install it again.
 */
public interface DisposableRunnable {
  void activate(Application application);

  /**
   * No-op by default; a task that installs a licence overrides it.
   */
  default void refreshLicense(long key) {
  }
}
