/*
 * Checks that the listener from createListener passes both peers to the progress dialog and that a
 * ConnectionResponse leaves it unchanged.
 */
package com.intellij.cwm.connection.client

import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.PeerUserInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ConnectionListenerTest {
  @Test
  fun `the listener hands both peers to the connection dialog and ignores responses`() = runBlocking {
    lateinit var dialog: CWMConnectionProgressDialog
    // coroutineScope returns only when the work started in the dialog's scope has finished, so the
    // label is read after every update.
    coroutineScope {
      dialog = CWMConnectionProgressDialog(this)
      val listener = createListener(dialog)
      listener.onResponse(ConnectionResponse())
      // Ann has a display name and bob has none, so the label shows "Ann", then falls back to
      // "bob".
      listener.onUserInfos(PeerUserInfo("ann", "Ann"), PeerUserInfo("bob", null))
    }
    assertEquals("Ann \u2194 bob", dialog.usersLabel.text)
  }
}
