package com.intellij.ide.A.A;

/** The date property key of a server licence, for one licence id (see A.O.vS). */
public class AC {
  private final long key;
  private final String id;

  public AC(long key, String id) {
    this.key = key;
    this.id = id;
  }
}
