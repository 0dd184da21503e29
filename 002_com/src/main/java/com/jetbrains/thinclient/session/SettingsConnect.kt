package com.jetbrains.thinclient.session

import com.intellij.platform.split.connection.v.r
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.thinclient.flow.LinkUrl
import kotlinx.coroutines.flow.MutableStateFlow

/** Connects a closed connection again to the link the connection control holds, as the local user. */
internal suspend fun SettingsConnect(result: ConnectionClosed) {
  // Returns without touching result when no link URI is held.
  val uri = r.w.v().uri ?: return
  result.initialize(MutableStateFlow(LinkUrl(uri)), LocalUserSettings.getUserName())
}
