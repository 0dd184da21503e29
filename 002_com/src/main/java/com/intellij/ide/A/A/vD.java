package com.intellij.ide.A.A;

import com.intellij.ide.A.n;
import java.util.concurrent.CancellationException;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

/** A licence session: the base of the product and backend-plug-in sessions (vn). Its licence stays pending until a check grants one. */
public abstract class vD {
  private final L state;
  private final long key;
  private final CompletableDeferred<Object> licence = CompletableDeferredKt.CompletableDeferred(null);

  protected vD(L state, long key) {
    this.state = state;
    this.key = key;
  }

  /** Branch flag of the obfuscated code: null keeps the checked branches. */
  public static n[] v_19() {
    return null;
  }

  protected abstract boolean G(long key);

  public abstract com.intellij.ide.A.t v_10(long key);

  public abstract com.intellij.ide.A.G v_3(int keyHigh, int keyMid, short keyLow);

  public abstract String v_5(long key);

  public abstract com.intellij.ide.A.g v_7(int keyHigh, int keyMid, short keyLow);

  protected abstract boolean N(int keyHigh, int keyMid, short keyLow);

  public abstract void v(int keyHigh, int keyMid, com.intellij.ide.A.h handler, short keyLow);

  protected abstract void w_3(int keyHigh, int keyMid, short keyLow);

  protected abstract void D(long key);

  /** The licence this session is granted. */
  public Deferred v_17(long key) {
    return licence;
  }

  /** Closes the session: a licence still pending is never granted. */
  protected void O(long key) {
    licence.cancel(new CancellationException("licence session closed"));
  }
}
