// Stand-in for the IDE platform's project manager: the default project of the stand-in host.
package com.intellij.openapi.project

abstract class ProjectManager {
  abstract val defaultProject: Project
}
