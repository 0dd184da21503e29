/*
 * Callback for connection events: a connection response and the local and remote peers' user
 * infos.
 */
package com.intellij.cwm.connection.dialogs

import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.PeerUserInfo

interface ConnectionListener {
  fun onResponse(response: ConnectionResponse?)
  fun onUserInfos(local: PeerUserInfo?, remote: PeerUserInfo?)
}
