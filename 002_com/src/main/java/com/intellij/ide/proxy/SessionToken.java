package com.intellij.ide.proxy;

/**
 * Names a session: its title and the client that owns it.
 */
public final class SessionToken {
  final String title;
  final ClientInfo owner;

  public SessionToken(String title, ClientInfo owner) {
    this.title = title;
    this.owner = owner;
  }
}
