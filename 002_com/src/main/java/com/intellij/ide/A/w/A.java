package com.intellij.ide.A.w;

/** The product information shown by a licence session's presenter. */
public class A {
  private final long key;
  private final String value;

  public A(int keyHigh, int keyMid, short keyLow, String value) {
    this.key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    this.value = value;
  }
}
