package com.intellij.platform.split.connection;

/**
 * Shared connection counters.
 */
public final class ConnectionHub {
  private ConnectionHub() {
  }

  public static final class ConnectionState {
    private static volatile int[] counters = new int[0];

    private ConnectionState() {
    }

    /** Replaces the counters with a copy of {@code values}. */
    public static void update(int[] values) {
      // Cloned, so later changes to the caller's array do not reach the shared counters.
      counters = values.clone();
    }
  }
}
