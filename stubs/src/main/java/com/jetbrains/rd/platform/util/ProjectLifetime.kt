// Stand-in for the rd platform's project lifetime: the stand-in host never closes a project, so it never ends.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.Collections
import java.util.WeakHashMap

private val lifetimes = Collections.synchronizedMap(WeakHashMap<Project, Lifetime>())

val Project.lifetime: Lifetime get() = lifetimes.getOrPut(this) { Lifetime.Eternal.createNested() }
