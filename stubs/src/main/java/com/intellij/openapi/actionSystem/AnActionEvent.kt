// Stand-in for the IDE host's action event: the project an action runs in, its presentation and data.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

class AnActionEvent(val project: Project?, val presentation: Presentation, val dataContext: DataContext = DataContext.EMPTY)
