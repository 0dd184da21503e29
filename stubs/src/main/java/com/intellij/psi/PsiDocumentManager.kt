// Stand-in for the IDE platform's link between documents and PSI files (a project service of the host).
package com.intellij.psi

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project

interface PsiDocumentManager {
  fun getPsiFile(document: Document): PsiFile?

  companion object {
    @JvmStatic
    fun getInstance(project: Project): PsiDocumentManager = project.service()
  }
}
