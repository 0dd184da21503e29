package com.jetbrains.common.value;

/**
 * A value with a name.
 */
public final class ValueHolder<T> {
  private final String name;
  private final T value;

  public ValueHolder(String name, T value) {
    this.name = name;
    this.value = value;
  }
}
