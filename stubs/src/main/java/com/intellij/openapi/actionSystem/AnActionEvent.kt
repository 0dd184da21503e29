// Stand-in for the IDE host's action event: the project an action runs in and its presentation.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import java.awt.event.InputEvent

class AnActionEvent(val project: Project?, val presentation: Presentation) {
  companion object {
    /** An event for [action] in [dataContext]: its project comes from the context, its presentation is new if none is given. */
    @JvmStatic
    fun createEvent(action: AnAction, dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind,
                    event: InputEvent?): AnActionEvent =
      AnActionEvent(CommonDataKeys.PROJECT.getData(dataContext), presentation ?: Presentation())
  }
}
