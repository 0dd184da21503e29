package com.intellij.ide.consent2;

import java.util.concurrent.CompletableFuture;

/** Completes the future of a consent request with its result. */
final class FutureCallback {
  /**
   * Completing this future hands the request's result to whatever waits on it.
   */
  private final CompletableFuture future;

  FutureCallback(long key, CompletableFuture future) {
    this.future = future;
  }
}
