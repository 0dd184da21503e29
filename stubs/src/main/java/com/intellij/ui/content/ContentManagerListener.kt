// Stand-in for the IDE platform's listener of a content manager.
package com.intellij.ui.content

interface ContentManagerListener {
  fun contentAdded(content: Content) {}

  fun contentRemoved(content: Content) {}
}
