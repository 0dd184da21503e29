package com.jetbrains.certificate;

/** A certificate that a revocation list names (see CertPathValidator). */
public class RevokedCertificateException extends CertificateRejectedException {
  public RevokedCertificateException(CertPathValidator validator, String message) {
    super(validator, message);
  }
}
