package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

/**
 * A certification path validator of the given algorithm over the given implementation, for one {@link CertChainBuilder}.
 */
final class PathValidatorService extends CertPathValidator {
  private final CertChainBuilder owner;

  /**
   * CertPathValidator's constructor is protected, so a subclass is needed to pair this spi with a
   * provider.
   */
  PathValidatorService(CertChainBuilder owner, CertPathValidatorSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
    this.owner = owner;
  }
}
