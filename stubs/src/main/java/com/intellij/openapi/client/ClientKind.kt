// Stand-in for the IDE platform's kinds of client session, used to select sessions.
package com.intellij.openapi.client

enum class ClientKind {
  ALL, LOCAL, REMOTE, CONTROLLER, GUEST, OWNER;

  fun matches(type: ClientType): Boolean = when (this) {
    ALL -> true
    LOCAL, OWNER -> type == ClientType.LOCAL
    REMOTE -> type != ClientType.LOCAL
    CONTROLLER -> type == ClientType.CONTROLLER
    GUEST -> type == ClientType.GUEST
  }
}

/** What a session's client is: the local user, the controller of a remote backend, or a guest. */
enum class ClientType { LOCAL, CONTROLLER, GUEST }
