package com.jetbrains.certificate;

/** A certificate that CertPathValidator does not accept. */
public class CertificateRejectedException extends Exception {
  public CertificateRejectedException(CertPathValidator validator, String message) {
    super(message);
  }
}
