package com.intellij.ide.proxy.json;

import java.io.IOException;

/**
 * A document that is not the JSON the reader expects.
 */
public final class JsonErrorException extends IOException {
  public JsonErrorException(String message) {
    super(message);
  }
}
