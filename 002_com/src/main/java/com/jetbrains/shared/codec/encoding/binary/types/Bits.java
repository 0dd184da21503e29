package com.jetbrains.shared.codec.encoding.binary.types;

/** A value made of bits that can be compared and copied (see BitString). */
public abstract class Bits {
  abstract boolean sameBits(long seed, Bits bits);

  /**
   * The key is passed in three parts: two ints and a short.
   */
  abstract Bits copyWith(int keyHigh, int keyMid, short keyLow);

  abstract Bits derive(long seed);
}
