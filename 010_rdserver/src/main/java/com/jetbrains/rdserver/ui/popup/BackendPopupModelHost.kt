package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.BeUiModel

/** Per client: the popup and balloon models shown by the client; disposed with the client's session. */
class BackendPopupModelHost(private val session: ClientAppSession) : Disposable {
  val uiModel = BeUiModel()

  /**
   * There is nothing to release. The model goes away with this host.
   */
  override fun dispose() {}

  companion object {
    /**
     * This throws if the session has no such service registered.
     */
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.getService(BackendPopupModelHost::class.java)!!
  }
}
