package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionPointContext
import com.jetbrains.rdserver.editors.BackendEditorHost
import javax.swing.SwingUtilities

/** Tells a client where a popup or balloon points to, in terms the client knows. */
object BeBackendContextProvider {
  /**
   * An editor the client has open when the point is in one; otherwise the point on the screen, when the component is showing.
   */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, bePosition: BePopupPosition? = null): BePopupPositionContext? {
    val component = point.originalComponent
    // An editor with no id for this session falls through to the screen point.
    if (component is EditorComponentImpl) {
      val id = BackendEditorHost.textControlIdForSession(component.editor, session)
      if (id != null) return BePopupPositionEditorContext(id, bePosition)
    }
    // convertPointToScreen needs a showing component, so a hidden one gives no context.
    if (!component.isShowing) return null
    // location copies the point, so the RelativePoint is left unchanged: (10, 5) in a component at
    // screen (100, 200) becomes (110, 205).
    val screenPoint = point.originalPoint.location.also { SwingUtilities.convertPointToScreen(it, component) }
    return BePopupPositionPointContext(screenPoint.x, screenPoint.y, bePosition)
  }
}
