// Stand-in for the IDE platform's Disposer under its util name: the disposable tree of com.intellij.openapi.Disposer.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

public final class Disposer {
  private Disposer() {
  }

  public static Disposable newDisposable() {
    return com.intellij.openapi.Disposer.newDisposable();
  }

  public static void register(Disposable parent, Disposable child) {
    com.intellij.openapi.Disposer.register(parent, child);
  }

  public static void dispose(Disposable disposable) {
    com.intellij.openapi.Disposer.dispose(disposable);
  }

  public static boolean isDisposed(Disposable disposable) {
    return com.intellij.openapi.Disposer.isDisposed(disposable);
  }
}
