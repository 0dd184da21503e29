package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.codeWithMe.model.RdUserModel

object UserNotifications {
  private const val TITLE = "Following"

  /** Asks whether to follow [user], who asked for it, and calls [onAccept] on yes; with [force] it follows at once. */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, onAccept: () -> Unit) {
    // With force, onAccept runs before the modal message, so the following starts while the
    // message is still open.
    if (force) {
      onAccept()
      Messages.showInfoMessage(project, "You follow ${user.name}, who asked for it.", TITLE)
    }
    else if (Messages.showYesNoDialog(project, "${user.name} asks you to follow them. Follow?", TITLE) == Messages.YES) {
      onAccept()
    }
  }

  fun showFollowingRetargetNotification(project: Project, from: RdUserModel, to: RdUserModel) =
    Messages.showInfoMessage(project, "You now follow ${to.name}, whom ${from.name} follows.", TITLE)
}
