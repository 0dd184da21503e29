// Stand-in for the IDE host's project: a folder with its own services and message bus (see local.host.Host).
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager

interface Project : ComponentManager {
  val name: String

  val basePath: String?
}
