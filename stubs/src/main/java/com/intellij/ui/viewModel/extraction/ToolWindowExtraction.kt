// Stand-in for the IDE platform's tool window extraction: how a tool window reaches a remote client, and the extension points naming it.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.wm.ToolWindowFactory

enum class ToolWindowExtractorMode(val isUnsupported: Boolean = false) {
  MIRROR, PER_CLIENT, FALLBACK, DISABLE, PROJECTOR_INSTANCING, PROJECTOR_STEALING, UNSUPPORTED(true)
}

/** A mode declared for one tool window id. */
open class ToolWindowExtractorEP(val id: String, val mode: ToolWindowExtractorMode) {
  companion object {
    @JvmField val EP_NAME = ExtensionPointName<ToolWindowExtractorEP>("com.intellij.toolWindowExtractor")
  }
}

/** A mode decided per client session. */
interface ToolWindowViewModelExtractor {
  val mode: ToolWindowExtractorMode

  fun isApplicable(toolWindowId: String, session: ClientProjectSession): Boolean

  companion object {
    @JvmField val EP_NAME = ExtensionPointName<ToolWindowViewModelExtractor>("com.intellij.toolWindowViewModelExtractor")
  }
}

/** A tool window factory whose content is a view model every client builds for itself. */
interface ViewModelToolWindowFactory : ToolWindowFactory
