package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

/** A request to open the nodes [ids] in the editor. */
data class ProjectViewNavigation(val ids: List<Int>, val requestFocus: Boolean, val openInRightSplit: Boolean)

/** The host's description of a Project View pane: its look, its nodes and the navigation requests it serves. */
class ThinClientProjectViewPaneModel(
  val id: String,
  val weight: Int,
  val name: String,
  val icon: IconModel?,
  val popupActionGroup: ActionGroup,
  val dndEnabled: Boolean,
) {
  /**
   * Starts empty. Each new list replaces the whole set of roots.
   */
  val roots = Property<List<ThinClientProjectViewNode>>(emptyList())
  val navigate = Signal<ProjectViewNavigation>()
}

/** Joins a pane model to a project for a lifetime. */
class ThinClientProjectViewPaneBinding(val project: Project, val lifetime: Lifetime, val model: ThinClientProjectViewPaneModel) {
  fun navigate(ids: List<Int>, requestFocus: Boolean, openInRightSplit: Boolean = false) {
    // An empty selection fires nothing, so the host never receives a navigation with no ids.
    if (ids.isNotEmpty()) model.navigate.fire(ProjectViewNavigation(ids, requestFocus, openInRightSplit))
  }
}
