// Stand-in for the IDE platform's holder of components shown remotely: it keeps them in a panel so they count as showing.
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.JPanel

class ShowingContainer private constructor() {
  private val panel = JPanel()

  fun add(component: JComponent) {
    panel.add(component)
  }

  fun remove(component: JComponent) {
    panel.remove(component)
  }

  companion object {
    private val instances = java.util.WeakHashMap<Project?, ShowingContainer>()

    @JvmStatic
    fun getInstance(project: Project?): ShowingContainer = synchronized(instances) { instances.getOrPut(project) { ShowingContainer() } }
  }
}
