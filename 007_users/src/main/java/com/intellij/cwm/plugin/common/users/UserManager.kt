package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.codeWithMe.model.RdUserId

/** The client id under which the host takes part in its own session. */
const val HOST_CLIENT_ID = "Host"

/**
 * Compares the client id only. Any user whose id is "Host" counts as the host.
 */
val RdUserModel.isHost: Boolean
  get() = userId.clientIdValue == HOST_CLIENT_ID

/** A user of the session and whether the user is connected now. */
data class ConnectableUser(val user: RdUserModel, val connected: Property<Boolean>)

/** The users of a project's session, who follows whom, and whom this client follows (project service). */
abstract class UserManager(val project: Project) {
  val serviceLifetime: Lifetime = Lifetime.Eternal.createNested()
  /**
   * Keyed by user id. Registering the same id again replaces the entry and resets connected to
   * false.
   */
  private val myConnectableUsers = ViewableMap<RdUserId, ConnectableUser>()
  val connectableUsers: IViewableMap<RdUserId, ConnectableUser> get() = myConnectableUsers

  /** The users who follow this client. */
  val followersList = ViewableList<RdUserModel>()
  val followers: IViewableList<RdUserModel> get() = followersList

  /** The user this client follows, if any, and the one it followed last. */
  val leadProperty = Property<RdUserModel?>(null)
  val lead: IPropertyView<RdUserModel?> get() = leadProperty
  /**
   * A var, so assigning a new Property leaves subscribers of the old one listening to a property
   * nobody sets.
   */
  var recentLead: Property<RdUserModel?> = Property(null)

  /** This client's own user once it is registered. */
  val me = Property<RdUserModel?>(null)
  val sessionEnabledProperty = Property(false)
  val sessionEnabled: IPropertyView<Boolean> get() = sessionEnabledProperty

  /** Adds [user] for the time of [lifetime]; the user whose client id is this client's becomes [me]. */
  fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    myConnectableUsers[user.userId] = ConnectableUser(user, Property(false))
    // The current session is looked up at call time, so the caller's session decides which user
    // becomes me.
    val isMe = user.userId.clientIdValue == ClientSessionsUtil.getCurrentSession(application).clientId.value
    if (isMe) me.set(user)
    // Removal is by id. If a later registration replaced this entry, ending the first lifetime
    // removes the replacement too.
    lifetime.onTermination {
      myConnectableUsers.remove(user.userId)
      if (isMe) me.set(null)
    }
  }

  abstract fun jumpTo(user: RdUserModel)

  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  /** The actions the user list offers for [user]. */
  open fun createUserActions(user: RdUserModel): List<AnAction> = emptyList()

  companion object {
    fun getInstance(project: Project): UserManager = project.service()
  }
}
