package com.intellij.ide.A;

/** Branch flag of the obfuscated licence code: non-null keeps the checked branches (A.java and d flip other flags when it is null). */
public final class n {
  private static int[] v = new int[0];

  public static int[] v() {
    return v;
  }

  public static void v(int[] state) {
    v = state;
  }
}
