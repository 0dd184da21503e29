/*
 * Keeps a licence component's owner and session under one long key packed from three parts.
 */
package com.intellij.ide.A.A;

import com.intellij.ide.A.I;
import com.intellij.ide.A.g;

/** A licence component of a session (see vs). */
public class vX implements I<Object> {
  private final long key;
  private final g owner;
  private final vD session;

  public vX(int keyHigh, int keyMid, g owner, vD session, short keyLow) {
    // Parts 1, 2, 3 pack to 0x100020003; keyMid and keyLow keep only their low 16 bits.
    this.key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    this.owner = owner;
    this.session = session;
  }
}
