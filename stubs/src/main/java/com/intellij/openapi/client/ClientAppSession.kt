// Stand-in for the IDE platform's application-level client session.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId

open class ClientAppSession(clientId: ClientId, type: ClientType = ClientType.LOCAL, name: String = clientId.value) :
  ClientSession(clientId, type, name) {
  val projectSessions: List<ClientProjectSession> get() = ClientSessionsManager.projectSessions(this)
}
