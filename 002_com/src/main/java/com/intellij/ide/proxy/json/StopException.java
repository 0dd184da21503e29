package com.intellij.ide.proxy.json;

/**
 * Ends the walk over a document early.
 */
final class StopException extends RuntimeException {
  StopException() {
    super(null, null, false, false);
  }
}
