package com.intellij.ide.consent;

/** Flow flags of the consent start-up step. */
final class ExecutionFlags {
  // Flow flags: fixed values; the working paths of the callers take them.
  static int primary() {
    // Both return 0; changing either one changes the path every caller takes.
    return 0;
  }

  static int secondary() {
    return 0;
  }
}
