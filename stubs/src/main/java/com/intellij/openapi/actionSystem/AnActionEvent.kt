<<<<<<< HEAD
// Stand-in for the IDE host's action event: the project an action runs in and its presentation.
=======
// Stand-in for the IDE host's action event: the project an action runs in, its presentation and data.
>>>>>>> h010
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

<<<<<<< HEAD
class AnActionEvent(val project: Project?, val presentation: Presentation)
=======
class AnActionEvent(val project: Project?, val presentation: Presentation, val dataContext: DataContext = DataContext.EMPTY)
>>>>>>> h010
