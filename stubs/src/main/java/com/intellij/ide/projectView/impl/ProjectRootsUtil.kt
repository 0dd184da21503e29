// Stand-in for the IDE platform's project roots helper: the unloaded module whose content root a folder is.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object ProjectRootsUtil {
  /** The stand-in host unloads no module. */
  @JvmStatic
  fun findUnloadedModuleByContentRoot(root: VirtualFile, project: Project): String? = null
}
