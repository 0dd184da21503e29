/*
 * Supplies the licence texts, each built from a key with a product or a licence item; the
 * overloads take that key either as one long or as three parts.
 */
package com.intellij.ide.A.O;

import com.intellij.ide.A.Y;
import com.intellij.licensing.A.A;

/** The licence texts (see vS). */
public interface B {
  String A(Y subject, long key);

  String v(Y subject, long key);

  String v(long key, A item);

  String A(int keyHigh, int keyMiddle, A item, short keyLow);

  String f(int keyHigh, int keyMiddle, short keyLow, A item);

  String w(A item, int keyHigh, int keyMiddle, short keyLow);

  String O(A item, long key);

  String v(long key, A item, Y subject);
}
