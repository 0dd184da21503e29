package com.intellij.ide.A.A;

import com.intellij.ide.A.I;
import com.intellij.ide.A.g;

/** A licence component of a session that is released when another one takes over (see vs). */
public class vg implements I<Object> {
  private final long key;
  private final g owner;

  public vg(long key, g owner) {
    this.key = key;
    this.owner = owner;
  }
}
