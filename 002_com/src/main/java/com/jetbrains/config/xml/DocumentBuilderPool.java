package com.jetbrains.config.xml;

/** A pool of objects made by a provider (see XmlSerializer). */
public class DocumentBuilderPool<T> {
  private final int size;
  private final DocumentBuilderFactoryProvider provider;
  private final long key;

  /**
   * Stores its arguments as given; size is not checked, so zero or a negative value is accepted.
   */
  public DocumentBuilderPool(int size, DocumentBuilderFactoryProvider provider, long key) {
    this.size = size;
    this.provider = provider;
    this.key = key;
  }
}
