package com.jetbrains.codeWithMe.certpath;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

/**
 * A certificate store of the given type over the given implementation, for one {@link CertChainBuilder}.
 */
final class CollectionCertStoreService extends CertStore {
  private final CertChainBuilder owner;

  /**
   * CertStore's constructor is protected, so a subclass is needed to pair this spi with a provider
   * and type.
   */
  CollectionCertStoreService(CertChainBuilder owner, CertStoreSpi spi, Provider provider, String type, CertStoreParameters params) {
    super(spi, provider, type, params);
    this.owner = owner;
  }
}
