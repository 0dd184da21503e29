// Stand-in for the IDE platform's alarm: runs a request after a delay on the event dispatch thread, until disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.Disposer;

import javax.swing.Timer;

public final class Alarm {
  private volatile boolean disposed;

  public Alarm(Disposable parent) {
    Disposer.register(parent, () -> disposed = true);
  }

  public void addRequest(Runnable request, int delayMillis) {
    Timer timer = new Timer(delayMillis, e -> {
      if (!disposed) {
        request.run();
      }
    });
    timer.setRepeats(false);
    timer.start();
  }
}
