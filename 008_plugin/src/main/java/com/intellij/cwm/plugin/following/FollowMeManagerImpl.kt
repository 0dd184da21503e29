package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.util.lifetime

/** The project's [FollowMeManager] on the host (project service): the host is its first user; changes happen on the EDT. */
class FollowMeManagerImpl(private val project: Project) : FollowMeManager(project.lifetime) {
  init {
    // The host user is registered during construction, before any guest can be added.
    initializeHostUser(project.lifetime)
  }

  override fun assertIsDispatchThread() = ThreadingAssertions.assertEventDispatchThread()

  /** Tells the host when it is the one whose following moved on to [transitiveFollowId]. */
  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) {
    // Only the local client is told. whomUser is the user it followed, and transitiveFollowId is
    // the user it follows now.
    if (who == ClientId.localId) {
      UserNotifications.showFollowingRetargetNotification(project, whomUser, getUser(transitiveFollowId))
    }
  }
}
