/*
 * Keeps tool window contents in insertion order and shows only the selected one, by swapping it
 * into a single border-layout panel. Adding a content selects it. Removing the selected content
 * selects the last remaining one. Listeners hear of each add or remove after the selection has
 * changed.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/** The contents of a backend tool window: the selected one is shown in [component], the last added is selected. */
class BackendContentManager(private val toolWindow: BackendToolWindow) : ContentManager, Disposable {
  private val contents = ArrayList<Content>()
  /**
   * Copy-on-write, so a listener that registers another listener during notification does not
   * break the loop.
   */
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()

  private class ContentPanel : JPanel(BorderLayout()), ComponentWithEmptyText {
    override val emptyText = StatusText()
  }

  override val component: JComponent = ContentPanel()

  override var selectedContent: Content? = null
    private set

  override val contentCount: Int get() = contents.size

  override fun addContent(content: Content) {
    contents.add(content)
    select(content)
    for (listener in listeners) listener.contentAdded(content)
  }

  override fun removeContent(content: Content): Boolean {
    if (!contents.remove(content)) return false
    // Example: with contents A, B, C and B selected, removing B selects C. Removing the only
    // content selects null and leaves the panel empty.
    if (selectedContent == content) select(contents.lastOrNull())
    for (listener in listeners) listener.contentRemoved(content)
    return true
  }

  private fun select(content: Content?) {
    selectedContent = content
    component.removeAll()
    content?.let { component.add(it.component, BorderLayout.CENTER) }
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun dispose() {
    // The list is copied first because removeContent changes it. Each removal still reaches the
    // listeners before they are cleared.
    contents.toList().forEach(::removeContent)
    listeners.clear()
  }
}
