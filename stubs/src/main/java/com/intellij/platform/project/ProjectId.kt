// Stand-in for the IDE platform's project id: one per project object.
package com.intellij.platform.project

import com.intellij.openapi.project.Project
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

data class ProjectId(val serializedValue: String)

private val ids = Collections.synchronizedMap(WeakHashMap<Project, ProjectId>())

fun Project.projectId(): ProjectId = ids.getOrPut(this) { ProjectId(UUID.randomUUID().toString()) }
