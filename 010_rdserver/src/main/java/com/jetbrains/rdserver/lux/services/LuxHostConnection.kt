package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter
import java.awt.image.BufferedImage

/** The LUX connection to one client: the panels of the windows bound to it, and the frames painted for them. */
class LuxHostConnection(val lifetime: Lifetime, val session: ClientAppSession) {
  val panels = ViewableMap<Int, LxPanel>()
  /**
   * Each flush of an adapter bound to this connection fires its frame here.
   */
  val frames = Signal<BufferedImage>()

  /** Shows [model] to the client while [bindingLifetime] lives; the adapter paints through the returned graphics adapter. */
  fun bindAdapter(bindingLifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter {
    panels[adapter.luxId] = model
    // The panel stays only while the binding lifetime lives.
    bindingLifetime.onTermination { panels.remove(adapter.luxId) }
    // Each binding gets a new graphics adapter, sized to the window.
    return LuxGraphicsAdapter(this, adapter.window)
  }

  override fun toString(): String = "LUX connection of ${session.name}"
}
