package com.intellij.ide.A.A;

import java.util.function.Supplier;

/** The state source of a licence session (see vD). */
public final class L {
  private final Supplier<?> source;

  public L(Supplier<?> source) {
    this.source = source;
  }
}
