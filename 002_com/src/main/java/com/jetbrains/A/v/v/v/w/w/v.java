/*
 * Stores its five constructor arguments unchanged in final fields, so a built instance cannot
 * change.
 */
package com.jetbrains.A.v.v.v.w.w;

import org.bouncycastle.crypto.CryptoServicePurpose;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/** The properties of a cipher service: algorithm, strength, key and purpose. */
public class v {
  private final long key;
  private final String algorithm;
  private final int strength;
  /**
   * Bouncy Castle's key parameters record whether they hold a private or a public key.
   */
  private final RSAKeyParameters params;
  private final CryptoServicePurpose purpose;

  public v(long key, String algorithm, int strength, RSAKeyParameters params, CryptoServicePurpose purpose) {
    this.key = key;
    this.algorithm = algorithm;
    this.strength = strength;
    this.params = params;
    this.purpose = purpose;
  }
}
