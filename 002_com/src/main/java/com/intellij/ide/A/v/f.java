package com.intellij.ide.A.v;

/** Branch flag of the obfuscated statistics code: null keeps the checked branches. */
public final class f {
  private static int[] v;

  public static int[] v() {
    return v;
  }

  public static void v(int[] state) {
    v = state;
  }
}
