package com.jetbrains.codeWithMe.certpath;

/**
 * A certificate path or a signed token failed validation.
 */
public class CertPathValidationException extends Exception {
  public CertPathValidationException(String message) {
    super(message);
  }

  /**
   * Keeps the underlying failure as the cause, so its stack trace is not lost.
   */
  public CertPathValidationException(String message, Throwable cause) {
    super(message, cause);
  }
}
