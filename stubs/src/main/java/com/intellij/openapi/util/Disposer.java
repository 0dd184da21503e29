// Stand-in for the IDE platform's Disposer under its util name: the disposable tree of com.intellij.openapi.Disposer.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

public final class Disposer {
  private Disposer() {
  }

  public static Disposable newDisposable() {
    return com.intellij.openapi.Disposer.newDisposable();
  }

  public static void dispose(Disposable disposable) {
    com.intellij.openapi.Disposer.dispose(disposable);
  }
}
