package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import java.beans.PropertyChangeListener
import javax.swing.UIManager

/** Calls [listener] when the screens change (the look and feel is re-applied on a display change), while [lifetime] lasts. */
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) {
  // Headless: nothing is registered, and listener never runs.
  if (GraphicsEnvironment.isHeadless()) return
  val propertyListener = PropertyChangeListener { if (it.propertyName == "lookAndFeel") listener() }
  UIManager.addPropertyChangeListener(propertyListener)
  // Unregistered when the lifetime ends.
  lifetime.onTermination { UIManager.removePropertyChangeListener(propertyListener) }
}
