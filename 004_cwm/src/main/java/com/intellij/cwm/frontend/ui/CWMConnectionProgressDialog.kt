package com.intellij.cwm.frontend.ui

import com.jetbrains.codeWithMe.connection.UserInfo
import javax.swing.JLabel
import kotlinx.coroutines.CoroutineScope

/** The dialog shown while the guest connects; [cs] lives as long as the dialog. It names the two users once they are known. */
class CWMConnectionProgressDialog(val cs: CoroutineScope) {
  val usersLabel = JLabel()

  fun consumeUserInfos(local: UserInfo?, remote: UserInfo?) {
    // Unknown users are skipped; each user shows its display name, else its user name, e.g. "Ann ↔
    // bob".
    usersLabel.text = listOfNotNull(local, remote).joinToString(" \u2194 ") { it.displayName ?: it.userName }
  }
}
