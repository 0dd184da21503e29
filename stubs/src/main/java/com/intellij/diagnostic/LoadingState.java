// Stand-in for the IDE platform's start-up phases: the application is ready once the host has set it.
package com.intellij.diagnostic;

import com.intellij.openapi.application.ApplicationManager;

public enum LoadingState {
  /**
   * Only one phase here; the platform enum has many.
   */
  APP_READY;

  public boolean isOccurred() {
    try {
      ApplicationManager.getApplication();
      return true;
    }
    catch (IllegalStateException notStarted) {
      return false;
    }
  }
}
