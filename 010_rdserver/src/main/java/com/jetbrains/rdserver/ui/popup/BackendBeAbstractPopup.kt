package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Window
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.SwingUtilities

/** A popup the client shows for the backend; it is known to the client by [id] until it is disposed. */
class BackendBeAbstractPopup(val settings: BePopupSettings, contentProvider: BeListPopupContentProvider<*>) : JBPopup {
  /**
   * The counter is shared by every session in the process, so no two popups share an id. The first
   * id is 1.
   */
  val id = idCounter.incrementAndGet()

  /**
   * This can be replaced after construction, and getPopupWindow always reads the current one.
   */
  var contentProvider: BeListPopupContentProvider<*> = contentProvider
    private set

  init {
    // The popup is findable as soon as it is built, and it stays in the map until it is disposed.
    popups[settings.session to id] = this
  }

  fun setPopupContentProvider(provider: BeListPopupContentProvider<*>) {
    contentProvider = provider
  }

  override fun dispose() {
    // A second dispose finds no entry and returns here, so the listeners hear onClosed only once.
    if (popups.remove(settings.session to id) == null) return
    // Null entries in the listener list are skipped.
    for (listener in settings.popupListeners) listener?.onClosed(LightweightWindowEvent(this))
  }

  companion object {
    private val idCounter = AtomicInteger()
    private val popups = ConcurrentHashMap<Pair<ClientAppSession, Int>, BackendBeAbstractPopup>()

    /** The window of the popup the client knows by [id], if it is open and its chooser is in a window. */
    fun getPopupWindow(id: Int, session: ClientAppSession): Window? =
      popups[session to id]?.let { SwingUtilities.getWindowAncestor(it.contentProvider.chooser) }
  }
}
