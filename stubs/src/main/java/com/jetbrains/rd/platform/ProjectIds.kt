// Stand-in for the rd platform's ids of projects shared with clients: one per open project, kept while it is open.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.concurrent.ConcurrentHashMap

private val projects = ConcurrentHashMap<String, Project>()

fun Project.getOrCreateRdProjectId(): RdProjectId {
  val id = basePath ?: name
  projects.putIfAbsent(id, this)
  return RdProjectId(id)
}

val Project.rdProjectId: RdProjectId get() = getOrCreateRdProjectId()

fun RdProjectId.toProject(): Project? = projects[value]
