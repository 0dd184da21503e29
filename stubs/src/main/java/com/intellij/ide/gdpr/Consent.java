// Stand-in for the IDE platform's data-sharing consent.
package com.intellij.ide.gdpr;

public final class Consent {
  private final String id;

  public Consent(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
