// Stand-in for the IDE platform's client session in one project, with the rd protocol it talks over (its app session's).
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol

open class ClientProjectSession(val project: Project, val appSession: ClientAppSession,
                                internal val rdProtocol: IProtocol = appSession.rdProtocol) :
  ClientSession(appSession.clientId, appSession.type, appSession.name) {
  /** A local client's session in [project] that talks over [rdProtocol]. */
  constructor(project: Project, rdProtocol: IProtocol) : this(project, ClientAppSession(ClientId("local")), rdProtocol)
}
