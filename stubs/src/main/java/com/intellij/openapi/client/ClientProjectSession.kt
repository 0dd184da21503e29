// Stand-in for the IDE platform's project-level client session, with the rd protocol it talks over.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol

class ClientProjectSession(val project: Project, internal val rdProtocol: IProtocol)
