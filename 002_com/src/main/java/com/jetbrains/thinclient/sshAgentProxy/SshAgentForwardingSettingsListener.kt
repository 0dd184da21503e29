/*
 * Message-bus listener told the new value when SSH agent forwarding is switched.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.messages.Topic

interface SshAgentForwardingSettingsListener {
  fun forwardingEnabledChanged(newForwardingEnabled: Boolean)

  companion object {
    val TOPIC = Topic("SSH agent forwarding settings", SshAgentForwardingSettingsListener::class.java)
  }
}
