// Stand-in for the rd UI DSL's action controls.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

class BeButton(val text: String, val action: () -> Unit) : BeControl()

@Suppress("UNUSED_PARAMETER")
fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton = BeButton(text, action)

@Suppress("UNUSED_PARAMETER")
fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink = BeLink(text, action)

/** Runs [action] when the client presses one of the shortcut's keys in this control. */
fun <T : BeControl> T.withCustomShortcut(lifetime: Lifetime, shortcut: com.intellij.openapi.actionSystem.ShortcutSet, consume: Boolean,
                                         action: () -> Unit): T = apply { BeShortcuts.add(this, lifetime, BeShortcut(shortcut, consume, action)) }

/** Runs [action] when the client double-clicks this control. */
fun <T : BeControl> T.withDoubleClick(lifetime: Lifetime, action: () -> Unit): T = apply { BeShortcuts.add(this, lifetime, BeShortcut(null, true, action)) }

class BeShortcut(val shortcut: com.intellij.openapi.actionSystem.ShortcutSet?, val consume: Boolean, val action: () -> Unit)

/** The shortcuts and double-click handlers of controls; a null shortcut stands for a double click. */
object BeShortcuts {
  private val handlers = java.util.WeakHashMap<BeControl, MutableList<BeShortcut>>()

  fun add(control: BeControl, lifetime: Lifetime, shortcut: BeShortcut) {
    synchronized(handlers) { handlers.getOrPut(control) { ArrayList() }.add(shortcut) }
    lifetime.onTermination { synchronized(handlers) { handlers[control]?.remove(shortcut) } }
  }

  fun of(control: BeControl): List<BeShortcut> = synchronized(handlers) { handlers[control].orEmpty().toList() }
}
