package com.intellij.ide.codewithme.ui;

/** Flow holder of the banner pages. */
final class FlowGuard {
  // Flow holder: set by nothing in this build, so the callers take their null path.
  private static String[] tokens;

  static String[] tokens() {
    return tokens;
  }

  /**
   * Same array as tokens(); both return null while it is unset.
   */
  static String[] state() {
    return tokens;
  }
}
