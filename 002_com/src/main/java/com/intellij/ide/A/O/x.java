package com.intellij.ide.A.O;

import java.util.function.Consumer;

/** Work to run when the application is created, with the consumer of the creation state (see z). */
public class x {
  private final Consumer consumer;
  private final Runnable runnable;

  public x(Consumer consumer, Runnable runnable) {
    this.consumer = consumer;
    this.runnable = runnable;
  }
}
