/*
 * Answers quick documentation and hover requests for a client's editors in one project through a
 * replaceable target finder: each request finds the documentation target at an offset and reports
 * its presentable text. Quick documentation sessions take increasing ids from one counter per
 * host.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicInteger

internal val logger: Logger = Logger.getInstance(BackendEditorMouseHoverPopupHost::class.java)

/** Quick documentation and hover tooltips for a client's editors in one project. */
class BackendEditorMouseHoverPopupHost(val session: ClientProjectSession) {
  val project: Project get() = session.project
  private val sessionIds = AtomicInteger()

  /** Finds the documentation target at an editor offset. */
  fun interface TargetFinder {
    fun find(editor: Editor, offset: Int): DocumentationTarget?
  }

  // Until another finder is set, every lookup returns null, so no session or tooltip is produced;
  // the field is volatile so a replaced finder is seen by other threads.
  @Volatile
  var targetFinder: TargetFinder = TargetFinder { _, _ -> null }

  fun getQuickDocSession(editor: Editor, editorId: TextControlId, offset: Int): QuickDocSession? {
    val target = targetFinder.find(editor, offset) ?: return null
    // Ids start at 1 and grow by one per session this host makes, so the third session gets id 3.
    return QuickDocSession(sessionIds.incrementAndGet(), QuickDocElementInfo(target.computePresentation().presentableText))
  }

  fun getHoverTooltip(editor: Editor, file: PsiFile, offset: Int): HoverTooltip? =
    targetFinder.find(editor, offset)?.let { HoverTooltip(it.computePresentation().presentableText) }

  fun computeQuickDocElementInfo(scope: CoroutineScope, targetPointer: Pointer<out DocumentationTarget>,
                                 presentation: TargetPresentation): QuickDocElementInfo? {
    // The pointer is dereferenced only to see whether the target still exists; the text comes from
    // the given presentation.
    targetPointer.dereference() ?: return null
    return QuickDocElementInfo(presentation.presentableText)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendEditorMouseHoverPopupHost = session.service()
  }
}
