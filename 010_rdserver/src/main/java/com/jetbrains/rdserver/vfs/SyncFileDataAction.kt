/*
 * Sends one file's custom data, already serialized as JSON, over the project session's protocol
 * model by firing a single signal.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.VirtualFileCustomDataProvider
import com.jetbrains.codeWithMe.model.VirtualFileExtraDataHolder
import com.jetbrains.codeWithMe.model.virtualFilesExtrasModel
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.core.protocolModel

private class SyncFileDataAction(private val projectSession: ClientProjectSession,
                                  private val ext: VirtualFileCustomDataProvider<*>,
                                  private val fileId: RdFileId,
                                  private val json: String) {

    fun run() {
        val state = projectSession.protocolModel.virtualFilesExtrasModel
        // The holder carries the provider id along with the file id, so a receiver can tell which
        // provider and which file the JSON belongs to.
        state.sendExtraData.fire(VirtualFileExtraDataHolder(ext.id, fileId, json))
    }
}
