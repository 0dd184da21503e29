// Stand-in for the IDE platform's action toolbar.
package com.intellij.openapi.actionSystem

import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.SwingUtilities

interface ActionToolbar {
  val component: JComponent
  fun updateActionsAsync()

  companion object {
    // Unscaled here, while the IDE platform scales it with the UI scale.
    @JvmField val DEFAULT_MINIMUM_BUTTON_SIZE = Dimension(22, 22)

    @JvmStatic fun findToolbarBy(component: Component): ActionToolbar? =
      SwingUtilities.getAncestorOfClass(JComponent::class.java, component)
        ?.let { generateSequence(it) { c -> c.parent } }?.filterIsInstance<JComponent>()
        ?.firstNotNullOfOrNull { it.getClientProperty(ActionToolbar::class.java) as? ActionToolbar }
  }
}
