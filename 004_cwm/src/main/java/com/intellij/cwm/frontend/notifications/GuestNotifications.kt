/*
 * Shows the guest one modal error dialog for each way a session can be refused or end, all with
 * the same title. Refusal texts come from DeclineReasonText, so they match the decline reasons.
 * Every dialog goes through show, which returns once the dialog is closed and then runs onClose,
 * so callers can chain teardown after the user dismisses it. A null message falls back to a fixed
 * text; the following notice is an info message in the project's frame and takes no callback.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.jetbrains.thinclient.session.messages.DeclineReasonText

/** The dialogs and notifications a guest sees; each dialog calls its onClose once it is closed. */
object GuestNotifications {
  private const val TITLE = "Session"

  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) =
    show(DeclineReasonText(ConnectionDeclineReason.GuestLimitReached).text(), onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) =
    show("The connection to the host was lost and could not be restored.", onClose)

  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) = show(message, onClose)

  /**
   * A null message falls back to the UserDeclined text.
   */
  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) =
    show(message ?: DeclineReasonText(ConnectionDeclineReason.UserDeclined).text(), onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) =
    show("The free session has reached its time limit.", onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) = show("The host removed you from the session.", onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)? = null) =
    show(message ?: "The host ended the session.", onClose)

  /**
   * A null message falls back to the HostExit text.
   */
  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)? = null) =
    show(message ?: DeclineReasonText(ConnectionDeclineReason.HostExit).text(), onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) = show(message, onClose)

  fun showFollowingStoppedNotification(project: Project) =
    Messages.showInfoMessage(project, "You stopped following: the user you followed asked so.", TITLE)

  private fun show(message: String, onClose: (() -> Unit)?) {
    Messages.showErrorDialog(message, TITLE)
    // Runs only after the modal dialog has been closed; a null callback is skipped.
    onClose?.invoke()
  }
}
