package com.intellij.ide.A.v;

/** A usage-statistics tracker (see d). */
public class w {
  private final d owner;
  private final long key;

  public w(d owner, long key) {
    this.owner = owner;
    this.key = key;
  }
}
