package com.intellij.ide.A.A;

import com.intellij.ide.A.I;
import com.intellij.ide.A.g;

/** A licence component of a session that is detached when another one takes over (see vs). */
public class vC implements I<Object> {
  private final g owner;
  private final vD session;
  private final long key;

  public vC(g owner, vD session, long key) {
    this.owner = owner;
    this.session = session;
    this.key = key;
  }
}
