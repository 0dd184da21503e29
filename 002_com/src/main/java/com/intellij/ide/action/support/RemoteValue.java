package com.intellij.ide.action.support;

/** The current value of a model property; a property that holds null still has a RemoteValue. */
public final class RemoteValue<T> {
  /**
   * Null is a valid value here; a missing RemoteValue, not a null value, means absence.
   */
  private final T value;

  public RemoteValue(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }
}
