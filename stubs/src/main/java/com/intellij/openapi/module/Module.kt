// Stand-ins for the IDE platform's modules: a module, its manager and lookup.
package com.intellij.openapi.module

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

interface Module {
  val name: String
  val moduleFilePath: String
}

class UnloadedModuleDescription(val name: String)

interface ModuleManager {
  val modules: Array<Module>
  fun getUnloadedModuleDescription(moduleName: String): UnloadedModuleDescription?

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ModuleManager = project.service()
  }
}

object ModuleUtilCore {
  /** The module whose content root holds [element]'s file. */
  @JvmStatic
  fun findModuleForPsiElement(element: PsiElement): Module? {
    val file = element.containingFile?.virtualFile?.path ?: return null
    return ModuleManager.getInstance(element.project).modules.firstOrNull { file.startsWith(java.nio.file.Path.of(it.moduleFilePath).parent) }
  }
}
