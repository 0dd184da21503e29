/*
 * An internal action that runs a call chain on every connection of each remote client session; it
 * shows only in internal mode while some remote session reports being connected, and performing it
 * just calls the companion function, which can also be called directly.
 */
package com.jetbrains.rdserver.actions.connection

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.client.sessions
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.A.O.A.d
import com.intellij.util.application
import com.jetbrains.rdserver.core.isConnected
import com.jetbrains.rdserver.clients.ClientConnectionsHost

import org.jetbrains.annotations.ApiStatus

class DropConnectionInternalAction : AnAction() {
  companion object {
    val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Goes through each remote session's connections in turn; where the chained lookup on a
     * connection gives null, the ?. calls skip that connection.
     */
    @ApiStatus.Internal
    fun terminateWireTransport() {
      logger.info("")
      val clients = application.sessions(ClientKind.REMOTE)
      for (session in clients) {
        val clientSession = session as ClientSession
        // Terminate the transport behind every connection of this remote session
        ClientConnectionsHost.instance.forSession(clientSession).getConnectionModel().getConnections().forEach {
          (it.v().v().v() as d?)?.v()?.f()
        }
      }
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // Background thread, so update can query sessions off the UI thread.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    // With no remote sessions, any returns false and the action stays hidden.
    e.presentation.isVisible = application.isInternal
            && application.sessions(ClientKind.REMOTE).any {
      it.isConnected().value
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    terminateWireTransport()
  }
}
