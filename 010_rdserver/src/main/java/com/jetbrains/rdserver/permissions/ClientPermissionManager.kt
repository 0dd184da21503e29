package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service

/** What a client may do in a project: the owner and the controller write files, a guest only when granted. */
class ClientPermissionManager(private val session: ClientProjectSession) {
  /**
   * Volatile, so a grant set on one thread is seen by checks on others.
   */
  @Volatile
  var fileWriteGranted: Boolean = false

  /**
   * Owner or controller always pass, whatever the flag says.
   */
  fun hasFileWriteAccess(): Boolean = session.isOwner || session.isController || fileWriteGranted

  companion object {
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = session.service()
  }
}
