package com.jetbrains.thinclient.projectView.dnd

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.projectViewDndModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.protocol.ThinClientProtocol

/** Has the host carry out [request] for the pane's project, within the pane's lifetime. */
internal suspend fun scheduleRunDndActionOnBackend(request: AbstractRdProjectViewDndAction, pane: ThinClientProjectViewPane) {
  // Suspends until the host answers. Ending the pane's lifetime cancels the call.
  ThinClientProtocol.getSolution(pane.binding.project).projectViewDndModel.runDndAction.startSuspending(pane.binding.lifetime, request)
}
