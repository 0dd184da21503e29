// Stand-in for the IDE platform's project: a named, disposable holder of per-project data.
package com.intellij.openapi.project

interface Project {
  val name: String
}
