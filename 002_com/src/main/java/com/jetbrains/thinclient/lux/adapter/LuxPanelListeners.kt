package com.jetbrains.thinclient.lux.adapter

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

/** Tells the host the panel's new size and position. */
internal class LuxPanelResizeListener(private val panel: LuxFrontendPanel) : ComponentAdapter() {
  override fun componentResized(e: ComponentEvent) {
    // The size is reported even when the panel is not showing.
    panel.adapter?.updateSizeForModel()
  }

  override fun componentMoved(e: ComponentEvent) {
    // Moves are reported only while the panel is showing.
    if (panel.isShowing) panel.adapter?.updatePositionForModel()
  }
}

/** Tells the host the panel's position when it is moved to another parent or shown, while the lifetime lasts. */
internal class LuxPanelParentListener(private val lifetime: Lifetime, private val panel: LuxFrontendPanel) : HierarchyListener {
  override fun hierarchyChanged(e: HierarchyEvent) {
    // changeFlags is a long, so the int flags are widened before masking.
    val moved = e.changeFlags and (HierarchyEvent.PARENT_CHANGED or HierarchyEvent.SHOWING_CHANGED).toLong() != 0L
    // Runs only while the lifetime is alive, so a listener left behind after unbinding does
    // nothing.
    if (moved && panel.isShowing) lifetime.executeIfAlive { panel.adapter?.updatePositionForModel() }
  }
}
