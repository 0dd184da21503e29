package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdFileId
import java.util.concurrent.ConcurrentHashMap

/** The project's undo manager on the backend: what undo it runs now, and the file ids the clients know documents by. */
class BackendUndoManager(private val project: Project) : UndoManager {
  /**
   * These flags are volatile, so a change made on one thread is seen by readers on other threads.
   */
  @Volatile var isUndoInProgress = false
  @Volatile var isRedoInProgress = false
  @Volatile var isFrontendRequestProcessing = false
  /**
   * The key is the session and document pair, so one document can have a different id for each
   * client.
   */
  private val fileIds = ConcurrentHashMap<Pair<ClientAppSession, DocumentReference>, RdFileId>()

  fun registerFileId(session: ClientAppSession, document: DocumentReference, id: RdFileId) {
    // A later registration replaces the earlier id for the same pair.
    fileIds[session to document] = id
  }

  fun getFileId(session: ClientAppSession, document: DocumentReference): RdFileId? = fileIds[session to document]
}
