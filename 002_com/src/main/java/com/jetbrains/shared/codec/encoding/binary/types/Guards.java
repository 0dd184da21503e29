package com.jetbrains.shared.codec.encoding.binary.types;

/** Branch flags of the obfuscated codec code: mode() non-zero and altMode() zero keep every check. */
final class Guards {
  /**
   * Starts at 1, so by default mode() gives 1 and altMode() gives 0.
   */
  private static int mode = 1;

  static int mode() {
    return mode;
  }

  static int altMode() {
    // The two flags are always opposite: 1 only when mode is 0, otherwise 0.
    return mode == 0 ? 1 : 0;
  }
}
