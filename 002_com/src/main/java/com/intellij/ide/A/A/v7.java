package com.intellij.ide.A.A;

import com.intellij.ide.A.Y;
import com.intellij.ide.A.g;

/** The session of a backend-plug-in licence check: product, client name and transport (see vn). */
public class v7 implements g {
  private final long key;
  private final Y product;
  private final String clientName;
  private final int transportId;

  public v7(long key, Y product, String clientName, int transportId) {
    this.key = key;
    this.product = product;
    this.clientName = clientName;
    this.transportId = transportId;
  }
}
