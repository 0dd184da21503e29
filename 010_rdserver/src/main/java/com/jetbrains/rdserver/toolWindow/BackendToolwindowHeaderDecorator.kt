package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator
import java.awt.BorderLayout
import java.awt.Component

/** The decorator of a backend tool window: the client draws the header, so it only holds the content in its centre. */
class BackendToolwindowHeaderDecorator(private val toolWindow: BackendToolWindow) : InternalDecorator() {
  /**
   * Every component goes to the centre, so a later one takes the centre slot from an earlier one.
   */
  override fun add(comp: Component): Component = comp.also { super.add(it, BorderLayout.CENTER) }
}
