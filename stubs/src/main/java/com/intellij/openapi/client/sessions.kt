// Stand-in for the IDE platform's session lookup on the application.
package com.intellij.openapi.client

import com.intellij.openapi.application.Application

@Suppress("UnusedReceiverParameter")
fun Application.sessions(kind: ClientKind): List<ClientAppSession> = ClientSessionsManager.getAppSessions(kind)
