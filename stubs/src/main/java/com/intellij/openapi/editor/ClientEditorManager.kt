// Stand-in for the IDE platform's per-client editor manager: the stand-in host opens no editors for clients, so an
// editor belongs to no client and the current client is asked instead.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

object ClientEditorManager {
  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = null
}
