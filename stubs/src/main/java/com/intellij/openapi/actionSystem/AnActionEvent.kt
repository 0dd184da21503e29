// Stand-in for the IDE host's action event: data context (with the project the action runs in), presentation, place
// and input event.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import java.awt.event.InputEvent

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val place: String, val uiKind: ActionUiKind,
                    val inputEvent: InputEvent?) {
  /** An event for [project] outside any toolbar or menu; [dataContext] answers the other data ids. */
  constructor(project: Project?, presentation: Presentation, dataContext: DataContext = DataContext.EMPTY) :
    this(DataContext { if (it == PROJECT) project else dataContext.getData(it) }, presentation, "", ActionUiKind.POPUP, null)

  val actionManager: ActionManager get() = ActionManager.getInstance()
  val project: Project? get() = dataContext.getData(PROJECT) as Project?

  companion object {
    /** The data id under which the host puts the project of the action. */
    const val PROJECT = "project"

    @JvmStatic
    fun createEvent(dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind,
                    event: InputEvent?): AnActionEvent = AnActionEvent(dataContext, presentation ?: Presentation(), place, uiKind, event)

    /** An event for [action], which takes its data from [dataContext]. */
    @JvmStatic
    fun createEvent(action: AnAction, dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind,
                    event: InputEvent?): AnActionEvent = createEvent(dataContext, presentation, place, uiKind, event)
  }
}
