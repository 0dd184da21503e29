package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

/** The host ids of the pane's selected nodes. */
internal fun ThinClientProjectViewPane.getNavigatableIDs(e: AnActionEvent): List<Int> =
  selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>().mapNotNull { it.id }
