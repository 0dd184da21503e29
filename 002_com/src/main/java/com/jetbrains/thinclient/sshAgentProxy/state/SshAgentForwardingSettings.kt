package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/** Whether the host may use the client's SSH agent, the last dialog answer, and the choice saved for this session. */
class SshAgentForwardingSettings {
  var forwardingEnabled: Boolean = true
    set(value) {
      // Same value: no write and no event, so listeners hear only real changes.
      if (field == value) return
      field = value
      ApplicationManager.getApplication().messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).forwardingEnabledChanged(value)
    }

  var lastDialogAuthState: AuthDialogState? = null

  var connectionParams: ConnectionParams? = null
    private set

  fun setCurrentSessionParams(params: ConnectionParams) {
    // Copied, so later edits to the dialog's params do not change the session's choice.
    connectionParams = params.copy()
  }

  companion object {
    private val instance = SshAgentForwardingSettings()

    fun getInstance(): SshAgentForwardingSettings = instance
  }
}
