/*
 * Both trackers push the current value once. If componentChangeTrack is set, they also attach
 * Swing listeners that push again on each change and detach those listeners when the lifetime
 * ends.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.beans.PropertyChangeListener
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.JComponent

/**
 * Keeps a converted control in step with its Swing component while a lifetime lives (when the options track component changes).
 */
object ComponentPropertiesTrackerUtil {
  /** Enabled state, visibility and tooltip: set now, then followed. */
  fun trackComponentDefaultProperties(component: JComponent, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    fun update() {
      control.enabled.set(component.isEnabled)
      control.visible.set(if (component.isVisible) ControlVisibility.Visible else ControlVisibility.Hidden)
      control.tooltip.set(component.toolTipText)
    }
    // The first push happens even when change tracking is off, so a snapshot conversion still
    // starts with the current state.
    update()
    if (!trackOptions.componentChangeTrack) return
    val propertyListener = PropertyChangeListener { update() }
    // Showing and hiding arrive as component events, not property changes, so a separate listener
    // is needed for visibility.
    val visibilityListener = object : ComponentAdapter() {
      override fun componentShown(e: ComponentEvent) = update()
      override fun componentHidden(e: ComponentEvent) = update()
    }
    // bracketIfAlive attaches the listeners only if the lifetime is still alive and removes them
    // at its termination. An already ended lifetime attaches nothing.
    lifetime.bracketIfAlive({
      component.addPropertyChangeListener("enabled", propertyListener)
      component.addPropertyChangeListener(JComponent.TOOL_TIP_TEXT_KEY, propertyListener)
      component.addComponentListener(visibilityListener)
    }, {
      component.removePropertyChangeListener("enabled", propertyListener)
      component.removePropertyChangeListener(JComponent.TOOL_TIP_TEXT_KEY, propertyListener)
      component.removeComponentListener(visibilityListener)
    })
  }

  /** Hands [handler] the client property under [key] now and after each change. */
  fun trackComponentNamedProperty(component: JComponent, key: Any, trackOptions: TrackOptions, lifetime: Lifetime, handler: (Any?) -> Unit) {
    handler(component.getClientProperty(key))
    if (!trackOptions.componentChangeTrack) return
    // The handler gets the event's new value. The listener is registered under key.toString(), so
    // that string must match the property name the change fires with.
    val listener = PropertyChangeListener { handler(it.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(key.toString(), listener) },
                            { component.removePropertyChangeListener(key.toString(), listener) })
  }
}
