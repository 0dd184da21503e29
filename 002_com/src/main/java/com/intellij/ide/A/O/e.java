package com.intellij.ide.A.O;

import com.intellij.ide.A.t;

/** Presents a licence session with its product information (see A.A.vn). */
public class e implements t {
  private final long key;
  private final com.intellij.ide.A.w.A info;

  public e(long key, com.intellij.ide.A.w.A info) {
    this.key = key;
    this.info = info;
  }
}
