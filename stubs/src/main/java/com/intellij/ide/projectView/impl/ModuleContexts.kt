// Stand-in for the IDE platform's module context of selected elements: the module whose file the element is.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem

fun moduleContext(project: Project, element: Any?): Module? {
  val path = (element as? PsiFileSystemItem)?.virtualFile?.path?.toString() ?: (element as? VirtualFile)?.path?.toString() ?: return null
  return ModuleManager.getInstance(project).modules.firstOrNull { it.moduleFilePath == path }
}

fun moduleContexts(project: Project, elements: Array<out Any>): List<Module> = elements.mapNotNull { moduleContext(project, it) }
