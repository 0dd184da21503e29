package com.intellij.ide.consent;

/** The consent options of the clients: their product names, the current client, and which support tips. */
public interface ConsentOptions {
  String getProductName(ClientInfo client);

  ClientInfo getCurrentClient(int high, int middle, short low);

  /**
   * True when support tips apply to the given client.
   */
  boolean isSupported(ClientInfo client, long key);
}
