// Stand-in for the IDE platform's tool window manager: a project service.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

abstract class ToolWindowManager {
  abstract fun getToolWindow(id: String?): ToolWindow?

  abstract val toolWindowIds: Array<String>

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ToolWindowManager =
      project.getService(ToolWindowManager::class.java) ?: throw IllegalStateException("no tool window manager in ${project.name}")
  }
}
