/*
 * Routes project window focus by client: local requests focus the window here, while a remote
 * client's request is fired over its protocol to that client.
 */
package com.jetbrains.rdserver.ide

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rdserver.core.protocolModel

class BackendProjectUtilService(project: Project) : ProjectUtilService(project)  {

    override fun focusProjectWindow(stealFocusIfAppInactive: Boolean) {
        val clientProjectSession = ClientSessionsManager.getProjectSession(project, ClientId.current)

        // A missing session for the current ClientId is handled like a local one, so the inherited
        // focusing runs.
        if (clientProjectSession == null || clientProjectSession.isLocal) {
            super.focusProjectWindow(stealFocusIfAppInactive)
        } else {
            clientProjectSession.protocolModel.projectViewModel.focusProjectWindow.fire(stealFocusIfAppInactive)
        }
    }
}
