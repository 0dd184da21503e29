/*
 * Serializable user record where only userName is required; when decoded input omits any other
 * field, it defaults to null.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
  val userName: String,
  val email: String? = null,
  val avatarUrl: String? = null,
  val displayName: String? = null,
  val phone: String? = null,
  val role: String? = null
)
