package com.intellij.ide.proxy;

import com.intellij.ide.support.ApplicationContext;

/**
 * Holds the flow contexts the device identifier code checks; none are set, so the normal path runs.
 */
final class ContextHolder {
  private static ApplicationContext[] contexts;

  static ApplicationContext[] contexts() {
    return contexts;
  }
}
