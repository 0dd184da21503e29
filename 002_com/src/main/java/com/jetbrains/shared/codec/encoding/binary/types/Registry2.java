package com.jetbrains.shared.codec.encoding.binary.types;

/** The codec of a type, registered under its tag number. */
public class Registry2 implements Codec {
  private final long key;
  private final Class<?> type;
  private final int tag;

  /**
   * Type and tag are stored unchecked, so a null type is accepted.
   */
  public Registry2(long key, Class<?> type, int tag) {
    this.key = key;
    this.type = type;
    this.tag = tag;
  }
}
