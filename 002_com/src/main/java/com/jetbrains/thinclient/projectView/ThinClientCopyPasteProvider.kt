package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.CopyProvider
import com.intellij.openapi.actionSystem.CutProvider
import com.intellij.openapi.actionSystem.DeleteProvider
import com.intellij.openapi.actionSystem.PasteProvider

/** Copy, cut, paste and delete in the frontend panes; [cutMarker] holds the ids of the nodes cut and not yet pasted. */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  val cutMarker: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()
}
