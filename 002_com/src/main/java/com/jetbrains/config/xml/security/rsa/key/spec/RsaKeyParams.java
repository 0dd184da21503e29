/*
 * Stores one RSA key's parts in final fields as given; isPrivate says whether exponent is the
 * private or the public one, and the modulus is shared by both.
 */
package com.jetbrains.config.xml.security.rsa.key.spec;

import java.math.BigInteger;

/** An RSA key: private or public, modulus and exponent. */
public class RsaKeyParams {
  private final boolean isPrivate;
  private final BigInteger modulus;
  private final long key;
  private final BigInteger exponent;

  public RsaKeyParams(boolean isPrivate, BigInteger modulus, long key, BigInteger exponent) {
    this.isPrivate = isPrivate;
    this.modulus = modulus;
    this.key = key;
    this.exponent = exponent;
  }
}
