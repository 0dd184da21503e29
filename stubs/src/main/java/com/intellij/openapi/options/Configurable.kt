// Stand-in for the IDE platform's settings page: a UI component the user edits, then applies or resets.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project
import java.awt.Component
import javax.swing.JComponent

interface UnnamedConfigurable {
  /**
   * The platform makes createComponent, isModified and apply abstract; here they have defaults.
   */
  fun createComponent(): JComponent? = null

  fun isModified(): Boolean = false

  @Throws(ConfigurationException::class)
  fun apply() {}

  fun reset() {}

  fun disposeUIResources() {}
}

interface Configurable : UnnamedConfigurable {
  fun getDisplayName(): String = javaClass.simpleName

  /** A page that also shows a component above the settings tree. */
  interface TopComponentProvider {
    fun getCenterComponent(controller: TopComponentController): Component
  }

  interface TopComponentController {
    fun setLeftComponent(component: Component?)
    fun showProject(hasProject: Boolean)
    fun setProject(project: Project?)
  }
}

/** A page with an id of its own, which stays the same between runs. */
interface SearchableConfigurable : Configurable {
  val id: String
}

interface ConfigurableGroup {
  fun getDisplayName(): String
  fun getConfigurables(): Array<Configurable>
}

class ConfigurationException(val messageHtml: String, val title: String = "Cannot Save Settings") : Exception(messageHtml)
