package com.jetbrains.config.xml;

/** The chaining state of a digest (see SessionState). */
public class HashState {
  private final int size;
  private final long key;

  /**
   * Keeps size and key as given, with no range check.
   */
  public HashState(int size, long key) {
    this.size = size;
    this.key = key;
  }
}
