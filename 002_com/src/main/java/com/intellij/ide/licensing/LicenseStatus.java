package com.intellij.ide.licensing;

/**
 * The outcome of a licence request: a message for the user and an optional detail.
 */
public class LicenseStatus {
  private final String message;
  private final String detail;

  public LicenseStatus(String message, String detail, long key) {
    this.message = message;
    this.detail = detail;
  }
}
