/*
 * Turns connection events into updates on a progress dialog: responses are dropped, while the peer
 * user infos are converted and passed to the dialog inside a coroutine on the dialog's own scope.
 */
package com.intellij.cwm.connection.client

import com.intellij.cwm.connection.dialogs.ConnectionListener
import com.intellij.cwm.connection.users.toUserInfo
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.PeerUserInfo
import kotlinx.coroutines.launch

class ConnectionListenerImpl(private val dialog: CWMConnectionProgressDialog) : ConnectionListener {

  override fun onResponse(response: ConnectionResponse?) {
    // Response messages are ignored
  }

  override fun onUserInfos(local: PeerUserInfo?, remote: PeerUserInfo?) {
    // Any modality lets the update run even while a modal dialog is showing.
    ModalityState.any().let {
      dialog.cs.launch(it.asContextElement()) {
        // A missing peer info stays null rather than being converted.
        val localInfo = local?.let { toUserInfo(it) }
        val remoteInfo = remote?.let { toUserInfo(it) }
        dialog.consumeUserInfos(localInfo,remoteInfo)
      }
    }
  }
}
