// Stand-in for the IDE platform's toolkit of remote windows: the focused window, the component under the mouse,
// focus delivery and graphics configurations, kept by the backend itself.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

class IdeToolkit private constructor() {
  val keyboardFocusManagerPeer = IdeKeyboardFocusManagerPeer()

  companion object {
    private val instance = IdeToolkit()

    @JvmStatic
    fun getInstance(): IdeToolkit = instance
  }
}

class IdeKeyboardFocusManagerPeer {
  @Volatile
  var currentFocusedWindow: Window? = null
    private set

  fun setCurrentFocusedWindow(window: Window?) {
    currentFocusedWindow = window
  }

  companion object {
    /** Sends the focus events of moving the focus from [from] to [to] in [window]; true when delivered. */
    @JvmStatic
    fun deliverFocus(from: Component?, to: Component, window: Window, temporary: Boolean, focusedWindowChangeAllowed: Boolean,
                     time: Long, cause: FocusEvent.Cause): Boolean {
      if (!focusedWindowChangeAllowed && IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow != window) return false
      if (from != null && from != to) from.dispatchEvent(FocusEvent(from, FocusEvent.FOCUS_LOST, temporary, to, cause))
      to.dispatchEvent(FocusEvent(to, FocusEvent.FOCUS_GAINED, temporary, from, cause))
      return true
    }
  }
}

class IdeMouseInfoPeer private constructor() {
  @Volatile
  private var componentUnderCursor: Component? = null

  /** Remembers the deepest component under the mouse of [event] in [window]; none once the mouse leaves it. */
  fun processMouseEvent(event: MouseEvent, window: Window) {
    componentUnderCursor = if (event.id == MouseEvent.MOUSE_EXITED) null
    else SwingUtilities.getDeepestComponentAt(window, event.x, event.y)
  }

  companion object {
    @JvmField val INSTANCE = IdeMouseInfoPeer()

    @JvmStatic
    fun getComponentUnderCursor(): Component? = INSTANCE.componentUnderCursor
  }
}

class IdeGraphicsEnvironment private constructor() {
  private val configurations = java.util.concurrent.CopyOnWriteArrayList<GraphicsConfiguration>()

  fun addGraphicsConfiguration(configuration: GraphicsConfiguration) {
    configurations.add(configuration)
  }

  /** The configuration whose bounds hold most of [rect]; the local screen's one when there is none. */
  fun findGraphicsConfigurationFor(rect: Rectangle): GraphicsConfiguration? =
    configurations.maxByOrNull { it.bounds.intersection(rect).let { r -> if (r.isEmpty) 0 else r.width * r.height } }
    ?: if (GraphicsEnvironment.isHeadless()) null else GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration

  companion object {
    private val instance = IdeGraphicsEnvironment()

    @JvmStatic
    fun getInstance(): IdeGraphicsEnvironment = instance
  }
}
