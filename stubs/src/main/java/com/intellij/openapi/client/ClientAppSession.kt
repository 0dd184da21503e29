// Stand-in for the IDE platform's application-level client session, with the rd protocol it talks over.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol

open class ClientAppSession(clientId: ClientId, type: ClientType = ClientType.LOCAL, name: String = clientId.value) :
  ClientSession(clientId, type, name) {
  internal val rdProtocol: IProtocol by lazy { Protocol() }

  val projectSessions: List<ClientProjectSession> get() = ClientSessionsManager.projectSessions(this)
}
