// Stand-in for the IDE platform's per-client editor manager: the client an editor was opened for.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.util.Key

object ClientEditorManager {
  private val CLIENT_ID = Key.create<ClientId>("editor.clientId")

  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = (editor as? com.intellij.openapi.util.UserDataHolder)?.getUserData(CLIENT_ID)

  @JvmStatic
  fun assignClientId(editor: com.intellij.openapi.util.UserDataHolder, clientId: ClientId?) = editor.putUserData(CLIENT_ID, clientId)
}
