// Stand-in for the rd models of remote windows (Lux): panels, their local components, input events and window references.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.impl.RdEndpoint
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)
data class LxSize(val width: Int, val height: Int)
data class LxPoint(val x: Int, val y: Int)
data class LxCursor(val type: Int)
data class LxGraphicsConfiguration(val bounds: LxRect, val scale: Double)
data class LxLocalComponentId(val id: Int)

abstract class LxLocalComponent
class LxLocalBeControl(val control: BeControl) : LxLocalComponent()

open class LxPanel(val location: String?) {
  val preferredSize = OptProperty<LxSize>()
  val cursor = OptProperty<LxCursor>()
  val graphicsConfiguration = OptProperty<LxGraphicsConfiguration>()
  val visible = OptProperty<Boolean>()
  val position = OptProperty<LxPoint>()
  val size = OptProperty<LxSize>()
  val events = Signal<LxEvent>()
  val unprocessedKeyEvents = Signal<LxKeyEvent>()
  val requestRepaint = RdEndpoint<Unit, Unit>()
  val localComponents = ViewableMap<LxLocalComponentId, LxLocalComponent>()
}

/** An input event of the client, in window coordinates. */
abstract class LxEvent(val time: Long, val modifiers: Int)

class LxKeyEvent(val id: Int, time: Long, modifiers: Int, val keyCode: Int, val keyChar: Char) : LxEvent(time, modifiers)

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited }

abstract class LxMouseEventBase(time: Long, modifiers: Int, val x: Int, val y: Int) : LxEvent(time, modifiers)

class LxMouseEvent(val type: LxMouseEventType, time: Long, modifiers: Int, x: Int, y: Int, val button: Int, val clickCount: Int) :
  LxMouseEventBase(time, modifiers, x, y)

class LxInputMethodEvent(time: Long, val text: String, val committedCharacterCount: Int, val selectPreviousCharacter: Boolean) :
  LxEvent(time, 0)

/** A window event; [opposite] is the other window of a focus or activation change. */
class LxWindowEvent(val id: Int, time: Long, val opposite: LxWindowRef?) : LxEvent(time, 0)

abstract class LxWindowRef
class LxIdeFrameRef : LxWindowRef()
class LxNonLuxWindowRef : LxWindowRef()
class LxLuxWindowRef(val id: Int) : LxWindowRef()
class LxPopupWindowRef(val id: Int) : LxWindowRef()
