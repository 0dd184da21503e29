package com.jetbrains.A.v.v.v.w.w;

import com.jetbrains.A.v.v.v.w.p;
import com.jetbrains.A.v.v.v.w.v.D;

/** The properties of a cipher service: algorithm, strength, key and purpose. */
public class v {
  private final long key;
  private final String algorithm;
  private final int strength;
  private final D params;
  private final p purpose;

  public v(long key, String algorithm, int strength, D params, p purpose) {
    this.key = key;
    this.algorithm = algorithm;
    this.strength = strength;
    this.params = params;
    this.purpose = purpose;
  }
}
