package com.intellij.ide.A;

/** The licence state of a session for one product. */
public class G {
  private final long key;
  private final Y product;

  public G(long key, Y product) {
    this.key = key;
    this.product = product;
  }
}
