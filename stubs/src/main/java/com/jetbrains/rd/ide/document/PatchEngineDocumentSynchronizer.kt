// Stand-in for the rd IDE synchroniser of a document: sends its text into the patch engine's current scope.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentTextItem
import com.jetbrains.rd.ide.requests.PatchEngine

open class PatchEngineDocumentSynchronizer(val documentId: RdDocumentId, val document: Document, private val engine: PatchEngine) {
  fun sendInitialTextChange() {
    engine.currentChangeScope.pushChange(RdDocumentTextItem(documentId, document.text))
  }
}
