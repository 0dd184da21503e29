package com.intellij.ide.proxy.json;

import com.intellij.ide.proxy.ApplicationContext;

/**
 * Holds the flow contexts the JSON reader checks; none are set, so the normal path runs.
 */
final class StateTable {
  private static ApplicationContext[] contexts;

  static ApplicationContext[] getContexts() {
    return contexts;
  }
}
