package com.jetbrains.A.v.v.v.w.O;

/** Branch flag of the obfuscated cipher code: null keeps the checked branches. */
final class v {
  private static String v;

  static String v() {
    return v;
  }

  static void v(String state) {
    v = state;
  }
}
