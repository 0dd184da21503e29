// Stand-in for the IDE platform's local consent options.
package com.intellij.ide.gdpr.localConsents;

/**
 * Keeps a trace data-collection permission flag in memory.
 */
public final class LocalConsentOptions {
  public static final LocalConsentOptions INSTANCE = new LocalConsentOptions();
  private volatile boolean traceDataCollectionNonComPermission;

  private LocalConsentOptions() {
  }

  public void setTraceDataCollectionNonComPermission(boolean permitted) {
    traceDataCollectionNonComPermission = permitted;
  }
}
