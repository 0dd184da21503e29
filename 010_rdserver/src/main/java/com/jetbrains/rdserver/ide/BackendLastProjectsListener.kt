/*
 * When recent projects are reopened, tells the connected controller which project window to focus
 * by putting that project's rd id on the solution model.
 */
package com.jetbrains.rdserver.ide

import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.solutionModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

class BackendLastProjectsListener: RecentProjectsManager.LastProjectsListener {
    override fun lastProjectsReopened(activeProject: Project) {
        // Each lookup returns early if absent, so with no controller session, protocol or solution
        // model the reopen goes unreported.
        val controllerSession = application.getControllerSessionOrNull() ?: return
        val protocol = controllerSession.protocol ?: return
        val solutionModel = protocol.solutionModel ?: return

        solutionModel.focusProjectWindow?.set(activeProject.rdProjectId)
    }
}
