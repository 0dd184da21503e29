package com.intellij.ide.A.A;

import com.intellij.ide.A.w.D;
import com.intellij.ide.A.w.f;

/** The licence check of one backend plug-in in a session (see vn). */
public class vx {
  private final vn session;
  private final D descriptor;
  private final f check;
  private final long key;

  public vx(vn session, D descriptor, f check, long key) {
    this.session = session;
    this.descriptor = descriptor;
    this.check = check;
    this.key = key;
  }
}
