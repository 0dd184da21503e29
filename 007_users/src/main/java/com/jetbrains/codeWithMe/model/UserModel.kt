package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

/** The users of a session as the host shares them with a guest, and the following between them. */
class UserModel {
  val users = ViewableMap<RdUserId, RdUserModel>()
  val userProperties = ViewableMap<RdUserId, RdUserProperties>()

  /** The users who follow this guest. */
  val followers = ViewableList<RdUserId>()

  /** The user this guest follows, if any. */
  val follow = Property<RdUserId?>(null)
  /**
   * Signals keep no value. A subscriber added after a fire does not see it, unlike follow, which
   * holds its current value.
   */
  val followingRequest = Signal<RdUserFollowingRequest>()
  val stopFollowingRequest = Signal<RdUserId>()
  val followingRetarget = Signal<RdUserFollowingRetarget>()
  val jumpTo = Signal<RdUserId>()
}

class RdUserProperties {
  val connected = Property(false)
}

/** [userId] asks to be followed; with [force] the guest follows without being asked. */
data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)

/** The guest followed [fromUser], who follows [toUser]; so the guest now follows [toUser]. */
data class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)
