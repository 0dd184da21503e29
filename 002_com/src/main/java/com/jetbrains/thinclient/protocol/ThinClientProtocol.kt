package com.jetbrains.thinclient.protocol

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.protocolModel

/** The thin client's way to the protocol models of a project. */
object ThinClientProtocol {
  /**
   * Reads the model from the project's frontend session on every call; nothing is cached here.
   */
  fun getSolution(project: Project): Solution = project.getFrontendProjectSession().protocolModel
}
