package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.Solution

/** A drag-and-drop action of the Project View that the host carries out. */
abstract class AbstractRdProjectViewDndAction

/** Copy or move the host's nodes [ids] to the client's file system. */
data class DndFileFromBackendToClientFs(val ids: List<Int>, val actionType: RdDndActionType, val orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction()

/** Copy or move the client's files [paths] to the host, into the node [targetId]. */
data class DndFileFromClientFsToBackend(val paths: List<String>, val targetId: Int, val actionType: RdDndActionType) :
  AbstractRdProjectViewDndAction()

class ProjectViewDndModel {
  val runDndAction = RdCall<AbstractRdProjectViewDndAction, Unit>()
}

val Solution.projectViewDndModel: ProjectViewDndModel
  get() = getOrCreateExtension(ProjectViewDndModel::class.java) { ProjectViewDndModel() }
