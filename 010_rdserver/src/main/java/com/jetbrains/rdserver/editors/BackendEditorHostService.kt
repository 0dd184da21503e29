/*
 * Tracks the editors a client session opens on the backend, keyed by editor id, and records on
 * each editor the text control id it has in each session. That per-editor map sits in a weak map
 * behind its own lock, so an editor no longer referenced elsewhere can drop out; lookups in either
 * direction go through these two maps.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.RdCaretItem
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdserver.requests.engine
import java.util.concurrent.ConcurrentHashMap

/** The editors a client session has open on the backend, by their text control ids. */
class BackendEditorHost(private val session: ClientAppSession) {
  /** Sends an editor's state to the client. */
  inner class EditorSynchronizer(val id: TextControlId, val editor: Editor, @Volatile var caretOffset: Int = 0) {
    fun sendInitialCaretState() {
      session.engine.currentChangeScope.pushChange(RdCaretItem(id, caretOffset))
    }
  }

  private val synchronizers = ConcurrentHashMap<String, EditorSynchronizer>()

  /**
   * Unlike the document host, registering again under the same editor id replaces the earlier
   * synchronizer; the id is also stored for this session on the editor, which is where
   * textControlIdForSession reads it.
   */
  fun register(id: TextControlId, editor: Editor): EditorSynchronizer =
    EditorSynchronizer(id, editor).also { synchronizers[id.editorId] = it; editor.textControlIds[session] = id }

  fun tryGetSynchronizer(id: TextControlId): EditorSynchronizer? = synchronizers[id.editorId]

  fun tryGetOwnRemoteEditor(id: TextControlId): Editor? = tryGetSynchronizer(id)?.editor

  companion object {
    fun getInstance(session: ClientAppSession): BackendEditorHost = session.service()

    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? = editor.textControlIds[session]
  }
}

private val ids = java.util.WeakHashMap<Editor, MutableMap<ClientAppSession, TextControlId>>()

private val Editor.textControlIds: MutableMap<ClientAppSession, TextControlId>
  get() = synchronized(ids) { ids.getOrPut(this) { ConcurrentHashMap() } }

/** The id of this editor for the client that has it open. */
fun Editor.getTextControlId(): TextControlId? = synchronized(ids) { ids[this]?.values?.firstOrNull() }
