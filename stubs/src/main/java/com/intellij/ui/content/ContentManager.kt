// Stand-in for the IDE platform's content manager of a tool window.
package com.intellij.ui.content

import javax.swing.JComponent

interface ContentManager {
  val component: JComponent
  val selectedContent: Content?
  val contentCount: Int

  fun addContent(content: Content)
  fun removeContent(content: Content): Boolean
  fun addContentManagerListener(listener: ContentManagerListener)
}
