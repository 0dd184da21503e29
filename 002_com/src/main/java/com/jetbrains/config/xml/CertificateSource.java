package com.jetbrains.config.xml;

/** Two values handed on together. */
public class CertificateSource<A, B> {
  private final A first;
  private final B second;

  public CertificateSource(A first, B second) {
    this.first = first;
    this.second = second;
  }
}
