// Stand-in for the rd platform's conversion of the client's Lux input events to AWT events of a backend window.
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.text.AttributedString
import javax.swing.SwingUtilities

/** The key event for the focus owner of [target], or for the window itself. */
@Suppress("UNUSED_PARAMETER")
fun LxKeyEvent.fromLx(clientId: ClientId, target: Window): AWTEvent =
  KeyEvent(target.mostRecentFocusOwner ?: target, id, time, modifiers, keyCode, keyChar)

/** The mouse event for the deepest component under the point; a drag goes to the component the press went to ([refEvent]). */
@Suppress("UNUSED_PARAMETER")
fun LxMouseEventBase.fromLx(clientId: ClientId, target: Window, isPopup: Boolean, refEvent: MouseEvent?): AWTEvent? {
  val component: Component = refEvent?.component ?: SwingUtilities.getDeepestComponentAt(target, x, y) ?: target
  val point = SwingUtilities.convertPoint(target, x, y, component)
  return when (this) {
    is LxMouseEvent -> {
      val id = when (type) {
        LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
        LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
        LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
        LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
        LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
        LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
        LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
      }
      MouseEvent(component, id, time, modifiers, point.x, point.y, clickCount, false, button)
    }
    else -> null
  }
}

@Suppress("UNUSED_PARAMETER")
fun LxInputMethodEvent.fromLx(clientId: ClientId, target: Window): AWTEvent =
  InputMethodEvent(target.mostRecentFocusOwner ?: target, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, time,
                   AttributedString(text).iterator, committedCharacterCount, null, null)

/** The window event, with the opposite window that [resolveWindow] finds for the client's reference. */
@Suppress("UNUSED_PARAMETER")
fun LxWindowEvent.fromLx(clientId: ClientId, target: Window, resolveWindow: (LxWindowRef?) -> Window?): AWTEvent =
  WindowEvent(target, id, resolveWindow(opposite))
