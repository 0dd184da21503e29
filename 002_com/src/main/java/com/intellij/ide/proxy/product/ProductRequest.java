package com.intellij.ide.proxy.product;

/**
 * Asks for the products of an owner.
 */
public final class ProductRequest {
  final String owner;

  public ProductRequest(int keyHigh, int keyMiddle, short keyLow, String owner) {
    this.owner = owner;
  }
}
