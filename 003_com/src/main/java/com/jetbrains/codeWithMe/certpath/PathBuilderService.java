package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

/**
 * A certification path builder of the given algorithm over the given implementation, for one {@link CertChainBuilder}.
 */
final class PathBuilderService extends CertPathBuilder {
  private final CertChainBuilder owner;

  /**
   * CertPathBuilder's constructor is protected, so a subclass is needed to pair this spi with a
   * provider.
   */
  PathBuilderService(CertChainBuilder owner, CertPathBuilderSpi spi, Provider provider, String algorithm) {
    super(spi, provider, algorithm);
    this.owner = owner;
  }
}
