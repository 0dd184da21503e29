/*
 * Maps numeric file-editor ids to the file editors of one client project session; registering an
 * id again overwrites its editor, and an unknown id yields null. The map is concurrent, so
 * registration and lookup may run on different threads.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.RdFileEditorId
import java.util.concurrent.ConcurrentHashMap

/** The file editors of a client's project session, by id. */
class BackendFileEditorHost(private val session: ClientProjectSession) {
  private val editors = ConcurrentHashMap<Int, FileEditor>()

  fun register(id: RdFileEditorId, editor: FileEditor) {
    editors[id.id] = editor
  }

  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id.id]

  companion object {
    fun getInstance(session: ClientProjectSession): BackendFileEditorHost = session.service()
  }
}
