package com.jetbrains.config.xml;

/** A request to the licence server failed. */
public class ClientException extends Exception {
  public ClientException(String message) {
    super(message);
  }
}
