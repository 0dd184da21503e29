package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Container
import javax.swing.JComponent

/** Walks a LUX window and binds the parts a binder accepts as local components of the window, while a lifetime lives. */
object LuxBackendLocalBindingManager {
  /**
   * Tried in order; the first that accepts a component binds it.
   */
  private val binders: List<LuxBackendLocalBinder> = listOf(LuxBackendLocalBeControlBinder())

  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    bindTree(lifetime, adapter.window, adapter)
  }

  private fun bindTree(lifetime: Lifetime, container: Container, adapter: LuxComponentAdapter) {
    for (child in container.components) {
      // Only JComponents can be bound; other containers are still walked.
      val binder = (child as? JComponent)?.let { c -> binders.firstOrNull { it.accept(c, adapter) == AcceptBehavior.ACCEPT_SKIP_SUBTREE } }
      if (binder != null) {
        // An accepted component's children are not walked, even when bind returns null.
        binder.bind(lifetime, child as JComponent, adapter)?.let { adapter.addLocalComponent(lifetime, it.localComponent) }
      }
      else if (child is Container) {
        bindTree(lifetime, child, adapter)
      }
    }
  }
}
