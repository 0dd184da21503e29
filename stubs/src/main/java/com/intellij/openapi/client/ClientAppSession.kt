// Stand-in for the IDE platform's client sessions: an application-wide and a per-project session, each bound to a protocol.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol

open class ClientAppSession(internal val rdProtocol: IProtocol) {
  @Volatile
  var isDisposed: Boolean = false
}

open class ClientProjectSession(val project: Project, internal val rdProtocol: IProtocol)
