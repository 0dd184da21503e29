package com.intellij.ide.proxy;

import com.intellij.ide.licensing.Marker;

/**
 * Holds the flow markers the licence status code checks; none are set, so the normal path runs.
 */
final class FlowGuard {
  private static Marker[] markers;

  static Marker[] markers() {
    return markers;
  }
}
