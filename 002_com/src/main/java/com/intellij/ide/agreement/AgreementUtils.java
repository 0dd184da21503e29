package com.intellij.ide.agreement;

import com.intellij.ide.licensing.ApplicationContext;

/** Flow holder of the agreement update. */
final class AgreementUtils {
  // Set by nothing in this build, so the agreement update takes its null path.
  private static ApplicationContext[] contexts;

  /**
   * Returns the stored array itself, so callers must check for null.
   */
  static ApplicationContext[] getContexts() {
    return contexts;
  }
}
