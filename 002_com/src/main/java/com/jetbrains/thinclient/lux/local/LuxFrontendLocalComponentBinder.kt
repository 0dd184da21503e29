package com.jetbrains.thinclient.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Component

/** Puts a local (client-side) component in place of a host-described one inside a Lux panel. */
interface LuxFrontendLocalComponentBinder {
  /**
   * Tells whether this binder handles the given model.
   */
  fun accept(model: LxLocalComponent): Boolean

  fun bind(lifetime: Lifetime, model: LxLocalComponent, panel: LuxFrontendPanel): Component

  companion object {
    /**
     * Binders are found through this extension point name.
     */
    val EP_NAME = ExtensionPointName.create<LuxFrontendLocalComponentBinder>("com.jetbrains.thinclient.luxLocalComponentBinder")
  }
}
