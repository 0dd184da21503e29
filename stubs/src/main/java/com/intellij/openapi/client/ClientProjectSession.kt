// Stand-in for the IDE platform's client session in one project.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project

open class ClientProjectSession(val project: Project, val appSession: ClientAppSession) :
  ClientSession(appSession.clientId, appSession.type, appSession.name)
