// Stand-in for the frontend's session access: the host sets the current sessions, the code reaches them by these helpers.
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.Solution
import java.util.concurrent.ConcurrentHashMap

object FrontendSessions {
  val projectSessions = ConcurrentHashMap<Project, ClientProjectSession>()
}

fun Application.getFrontendSessionOrNull(): ClientAppSession? = ClientSessionsUtil.getCurrentSession(this)

fun Project.getFrontendProjectSession(): ClientProjectSession =
  FrontendSessions.projectSessions[this] ?: error("No frontend session for project $name")

val ClientAppSession.protocol: IProtocol get() = rdProtocol

val ClientProjectSession.protocolModel: Solution get() = rdProtocol.getOrCreateExtension(Solution::class.java) { Solution() }
