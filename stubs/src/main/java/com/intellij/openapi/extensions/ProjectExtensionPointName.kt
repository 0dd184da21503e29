// Stand-in for the IDE host's extension point whose implementations belong to a project.
package com.intellij.openapi.extensions

import com.intellij.openapi.project.Project

class ProjectExtensionPointName<T : Any>(val name: String) {
  /**
   * The project is ignored here; the platform returns that project's own extensions.
   */
  fun getExtensions(project: Project): List<T> = ExtensionPointName<T>(name).extensionList
}
