// Stand-in for the IDE platform's link between files and documents (an application service of the host).
package com.intellij.openapi.fileEditor

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile

interface FileDocumentManager {
  fun getFile(document: Document): VirtualFile?

  companion object {
    @JvmStatic
    fun getInstance(): FileDocumentManager = service()
  }
}
