/*
 * Supplies a status bar for a client project session from a timestamp: the model carries an
 * optional file editor id, and getData wraps the session's project and any editor it can resolve
 * in a BackendMockStatusBar.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.wm.StatusBar
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.StatusBarTimestampModel
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost

class StatusBarTimestamp: ActionTimestamp<StatusBarTimestampModel> {
    companion object {
        /**
         * The key reuses the name of the platform STATUS_BAR data key.
         */
        val NAME = ActionTimestampKey<StatusBarTimestamp, StatusBarTimestampModel>(PlatformDataKeys.STATUS_BAR.name)
    }

    private val session: ClientProjectSession

    constructor(session: ClientProjectSession, fileEditorId: RdFileEditorId?) : super(NAME, StatusBarTimestampModel(fileEditorId)) {
        this.session = session
    }

    override fun getData(): StatusBar? {
        // The editor is looked up only while ProjectTimestamp.findValues() yields null; otherwise,
        // or when the model has no file editor id, the status bar gets a null editor.
        val editor: FileEditor? = if (ProjectTimestamp.findValues() == null) {
            model.fileEditorId?.let { BackendFileEditorHost.getInstance(session).getEditor(it) }
        } else null
        // A new status bar object is built on every call, and nothing is cached.
        return BackendMockStatusBar(session.project, editor)
    }
}
