// Stand-in for the IDE platform's settings card panel: makes a page's component.
package com.intellij.openapi.options.ex

import com.intellij.openapi.options.Configurable
import javax.swing.JComponent

object ConfigurableCardPanel {
  /** The page's component after loading its state into it, or null if it has none. */
  @JvmStatic
  fun createConfigurableComponent(configurable: Configurable): JComponent? =
    configurable.createComponent()?.also { configurable.reset() }
}
