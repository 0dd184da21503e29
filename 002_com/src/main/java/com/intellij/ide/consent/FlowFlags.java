package com.intellij.ide.consent;

/** Flow flags of the start-up helper. */
final class FlowFlags {
  // Flow flags: fixed values; the working paths of the callers take them.
  static int current() {
    // Both return 1; changing either one redirects every caller's path.
    return 1;
  }

  static int alternate() {
    return 1;
  }
}
