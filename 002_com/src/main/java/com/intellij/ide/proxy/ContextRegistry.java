package com.intellij.ide.proxy;

import com.intellij.ide.remote.Context;

/**
 * Holds the flow contexts the remote action code checks; none are set, so the normal path runs.
 */
final class ContextRegistry {
  private static Context[] contexts;

  static Context[] contexts() {
    return contexts;
  }
}
