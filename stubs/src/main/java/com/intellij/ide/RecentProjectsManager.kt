// Stand-in for the IDE platform's recent projects.
package com.intellij.ide

import com.intellij.openapi.project.Project

object RecentProjectsManager {
  interface LastProjectsListener {
    fun lastProjectsReopened(activeProject: Project)
  }
}
