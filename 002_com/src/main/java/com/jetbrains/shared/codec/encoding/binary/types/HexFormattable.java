package com.jetbrains.shared.codec.encoding.binary.types;

/** A value that can be written as hexadecimal text. */
public interface HexFormattable {
  /**
   * This is a checked exception, so every caller must handle or declare IllegalAccessException.
   */
  String toHexString(int keyHigh, int keyMid, short keyLow) throws IllegalAccessException;
}
