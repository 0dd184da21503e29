// Stand-in for the IDE platform's trace-consent manager: trace consent is collected only where the system property allows it.
package com.intellij.ide.gdpr.trace;

public final class TraceConsentManager {
  private static final TraceConsentManager INSTANCE = new TraceConsentManager();

  public static TraceConsentManager getInstance() {
    return INSTANCE;
  }

  public boolean canCollectTraceConsent() {
    return Boolean.getBoolean("trace.consent.collect");
  }
}
