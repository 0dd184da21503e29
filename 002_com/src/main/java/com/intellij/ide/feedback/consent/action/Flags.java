package com.intellij.ide.feedback.consent.action;

/** Flow flag of the feedback worker. */
final class Flags {
  // Flow flag: fixed value; the working path takes it.
  static boolean isSet() {
    return true;
  }
}
