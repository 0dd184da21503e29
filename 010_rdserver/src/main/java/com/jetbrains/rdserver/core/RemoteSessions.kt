package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The application-level session of a remote client: the protocol its models travel on and whether it is connected. */
class RemoteAppSessionImpl(clientId: ClientId, type: ClientType, name: String, val protocol: IProtocol) :
  ClientAppSession(clientId, type, name) {
  /**
   * A new session starts connected.
   */
  val connected = Property(true)
}

/** A remote client's session in one project. */
class RemoteProjectSessionImpl(project: Project, appSession: RemoteAppSessionImpl) : ClientProjectSession(project, appSession) {
  /** Creates the session's services of [classes] in [scope], so that the first request finds them made. */
  fun preloadServices(scope: CoroutineScope, classes: List<Class<*>> = preloaded) {
    // One coroutine per class; this returns before the services exist.
    for (cls in classes) scope.launch { getService(cls) }
  }

  companion object {
    /** The services a new project session makes at once. */
    val preloaded = ArrayList<Class<*>>()
  }
}

/** The protocol of a remote client's session. */
val ClientAppSession.protocol: IProtocol
  get() = (this as? RemoteAppSessionImpl)?.protocol ?: throw IllegalStateException("$name is not a remote session")

/** The models of the client a session belongs to. */
val ClientSession.protocolModel: IProtocol
  get() = when (this) {
    is ClientAppSession -> protocol
    is ClientProjectSession -> appSession.protocol
    else -> throw IllegalStateException("$name has no protocol")
  }

/**
 * A session that is not remote reads as disconnected; it gets a new property each call that
 * nothing sets.
 */
fun ClientAppSession.isConnected(): IPropertyView<Boolean> = (this as? RemoteAppSessionImpl)?.connected ?: Property(false)
