package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession

/**
 * Per client: lets a popup made in a block stay a Swing component popup instead of becoming a BE popup. The host
 * stand-in only makes component popups, so the block just runs.
 */
class BackendFeelLuckyUiHelper(private val session: ClientAppSession) {
  /**
   * There is nothing to switch here. Whatever the block returns, or throws, passes straight
   * through.
   */
  fun <T> allowComponentPopup(block: () -> T): T = block()

  companion object {
    // This throws if the session has no such service registered.
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.getService(BackendFeelLuckyUiHelper::class.java)!!
  }
}
