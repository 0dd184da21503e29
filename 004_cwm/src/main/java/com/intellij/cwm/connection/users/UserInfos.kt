/*
 * Converts a PeerUserInfo into a UserInfo, keeping the user name and display name.
 */
package com.intellij.cwm.connection.users

import com.jetbrains.codeWithMe.connection.UserInfo
import com.jetbrains.codeWithMe.model.PeerUserInfo

fun toUserInfo(info: PeerUserInfo): UserInfo = UserInfo(info.userName, displayName = info.displayName)
