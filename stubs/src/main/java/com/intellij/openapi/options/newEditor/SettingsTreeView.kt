// Stand-in for the IDE platform's settings tree: the project a page belongs to; the stand-in host keeps no page-to-project map.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project

object SettingsTreeView {
  @JvmStatic
  fun prepareProject(project: Project?, configurable: Configurable): Project? = project
}
