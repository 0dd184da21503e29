package com.jetbrains.codeWithMe.certpath;

import com.intellij.platform.split.connection.ConnectionHub;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/**
 * A validated certificate and the path that leads to it from a trust anchor.
 */
public final class Guard {
  /**
   * One shared empty array, so states() allocates nothing per call.
   */
  private static final ConnectionHub.ConnectionState[] STATES = new ConnectionHub.ConnectionState[0];

  private final X509Certificate certificate;
  private final CertPath path;

  public Guard(X509Certificate certificate, CertPath path) {
    this.certificate = certificate;
    this.path = path;
  }

  /**
   * Always the same empty array; every caller shares it.
   */
  static ConnectionHub.ConnectionState[] states() {
    return STATES;
  }
}
