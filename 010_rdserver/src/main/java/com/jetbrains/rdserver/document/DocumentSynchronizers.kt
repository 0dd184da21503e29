/*
 * Keeps one patch-engine synchronizer per document id for a client session, each made on first
 * registration and bound to the session's engine; the extension function finds it through the
 * session's service and yields null for an id never registered.
 */
package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rdserver.requests.engine
import java.util.concurrent.ConcurrentHashMap

/** The documents a client session has open, by id. */
class BackendDocumentHost(private val session: ClientAppSession) {
  private val synchronizers = ConcurrentHashMap<String, PatchEngineDocumentSynchronizer>()

  /**
   * The first registration for an id wins: a later call with the same id returns the existing
   * synchronizer, still bound to the first document.
   */
  fun register(id: RdDocumentId, document: Document): PatchEngineDocumentSynchronizer =
    synchronizers.computeIfAbsent(id.id) { PatchEngineDocumentSynchronizer(id, document, session.engine) }

  fun get(id: RdDocumentId): PatchEngineDocumentSynchronizer? = synchronizers[id.id]
}

fun RdDocumentId.toSynchronizerOrNull(session: ClientAppSession): PatchEngineDocumentSynchronizer? =
  session.service<BackendDocumentHost>().get(this)
