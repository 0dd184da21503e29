package com.jetbrains.config.xml;

/**
 * Where the host's licence certificate state comes from: a title and a message.
 */
public final class CertificateSource<T> {
  private final String title;
  private final String message;

  public CertificateSource(String title, String message) {
    this.title = title;
    this.message = message;
  }
}
