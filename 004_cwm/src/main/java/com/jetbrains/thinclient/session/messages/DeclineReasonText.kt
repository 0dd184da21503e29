package com.jetbrains.thinclient.session.messages

import com.intellij.platform.split.connection.ConnectionDeclineReason

/** The text that tells the guest why the host refused the connection. */
class DeclineReasonText(private val reason: ConnectionDeclineReason) {
  /**
   * The when is exhaustive, so a new reason does not compile until it has a text here.
   */
  fun text(): String = when (reason) {
    ConnectionDeclineReason.UserDeclined -> "The host declined the connection."
    ConnectionDeclineReason.GuestLimitReached -> "The session has reached its limit of guests."
    ConnectionDeclineReason.OtherControllerLaunched -> "Another controller has connected to the host."
    ConnectionDeclineReason.HostExit -> "The host is shutting down."
  }
}
