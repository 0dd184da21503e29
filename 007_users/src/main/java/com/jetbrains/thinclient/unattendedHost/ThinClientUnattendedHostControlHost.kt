package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** The guest's end of the control channel to an unattended host: the control session while one is open (application service). */
class ThinClientUnattendedHostControlHost {
  val session = Property<ControlHostSession?>(null)

  companion object {
    fun getInstance(): ThinClientUnattendedHostControlHost = service()
  }
}

/** An open control channel and its [model]. */
class ControlHostSession(val model: ControlHostModel)

/** The control channel's model: the host's session while it runs. */
class ControlHostModel {
  val session = Property<ControlSessionModel?>(null)
}

/** The host's session as the controller sees it: it can remove users. */
class ControlSessionModel {
  val kickUser = Signal<RdUserId>()

  fun createKickAction(user: RdUserModel): AnAction = object : AnAction() {
    override fun actionPerformed(e: AnActionEvent) = kickUser.fire(user.userId)
  }
}
