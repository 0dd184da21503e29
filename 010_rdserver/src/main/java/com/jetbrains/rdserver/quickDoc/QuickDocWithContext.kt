/*
 * Follows a documentation link from a target and, when the link resolves to an in-place request,
 * computes quick-doc info for the linked target through the host. The current client id is carried
 * into the coroutine context so the whole computation runs for that client.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.intellij.platform.backend.documentation.impl.handleLink
import com.jetbrains.rd.ide.model.QuickDocElementInfo

import kotlinx.coroutines.withContext

private class QuickDocWithContext(
  private val targetPointer: Pointer<out DocumentationTarget>,
  private val url: String,
  private val host: BackendEditorMouseHoverPopupHost,
) {
  suspend operator fun invoke(): QuickDocElementInfo? {
    return withContext(ClientId.current.asContextElement()) {
      // Any other kind of link result, or no result, ends the call with null.
      val request = handleLink(targetPointer, url) as? InternalLinkResult.Request
                           ?: return@withContext null
      // Uses the linked request's own pointer and presentation, not the original target.
      return@withContext (host.computeQuickDocElementInfo(this, request.request.targetPointer, request.request.presentation))
    }
  }
}
