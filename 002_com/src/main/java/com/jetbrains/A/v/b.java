package com.jetbrains.A.v;

/** A value holder that a lambda run on another thread writes its result to (see com.intellij.ide.A.O.z). */
public final class b<T> {
  private final long key;
  private volatile T value;

  public b(long key, T value) {
    this.key = key;
    this.value = value;
  }
}
