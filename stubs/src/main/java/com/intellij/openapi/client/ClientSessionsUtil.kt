// Stand-in for the IDE platform's client sessions: the stand-in host has one, the local client's.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application

object ClientSessionsUtil {
  private val localSession = ClientAppSession(ClientId("local")).also { ClientSessionsManager.register(it) }

  @JvmStatic
  @Suppress("UNUSED_PARAMETER")
  fun getCurrentSession(application: Application): ClientAppSession = localSession

  @JvmStatic
  @Suppress("UNUSED_PARAMETER")
  fun forEachSession(application: Application, kind: ClientKind, action: (ClientAppSession) -> Unit) {
    ClientSessionsManager.getAppSessions(kind).forEach(action)
  }
}
