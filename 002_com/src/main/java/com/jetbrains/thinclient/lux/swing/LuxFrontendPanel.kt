package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import java.awt.Graphics
import javax.swing.JPanel

/** The Swing panel that shows a host-drawn Lux panel; [bind] joins it to its model for a lifetime. */
open class LuxFrontendPanel(val luxId: String, val model: LxPanel) : JPanel(null) {
  interface LuxComponentSignalListener {
    fun signalReceived(name: String, value: Any?)
    fun signalSent(name: String, value: Any?)
  }

  var adapter: LuxFrontendPanelAdapter? = null
    private set

  /**
   * Binding again replaces the adapter, even while an earlier lifetime is still alive.
   */
  fun bind(lifetime: Lifetime): LuxFrontendPanelAdapter {
    val created = LuxFrontendPanelAdapter(lifetime, this, model)
    adapter = created
    // Clears only the adapter it created, so an older lifetime ending after a rebind leaves the
    // newer adapter in place.
    lifetime.onTermination { if (adapter === created) adapter = null }
    return created
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // The adapter paints after the default background. An unbound panel paints only the
    // background.
    adapter?.paintComponent(g)
  }
}
