// Stand-in for the rd models of remote windows and drawing (Lux): panels, windows, local components, draw operations,
// input events and window references.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)
data class LxSize(val width: Int, val height: Int)
data class LxPoint(val x: Int, val y: Int)
data class LxPointDouble(val x: Double, val y: Double)
data class LxCursor(val type: Int)
data class LxColor(val argb: Int)
data class LxFont(val name: String, val style: Int, val size: Float)
/** An affine transform as its six matrix entries m00, m10, m01, m11, m02, m12. */
data class LxTransform(val matrix: DoubleArray)
/** A shape as a path: segment types (java.awt.geom.PathIterator) and their coordinates. */
data class LxShape(val segmentTypes: IntArray, val coordinates: DoubleArray, val windingRule: Int)
data class LxStroke(val width: Float, val cap: Int, val join: Int, val miterLimit: Float, val dash: FloatArray?, val dashPhase: Float)
data class LxImage(val id: Long)
data class LxGraphicsConfiguration(val bounds: LxRect, val scale: Double)
data class LxLocalComponentId(val id: Int)
enum class LxTextAntialiasing { Default, Off, On, Gasp, LcdHrgb, LcdHbgr, LcdVrgb, LcdVbgr }
enum class LuxLayoutSource { Frontend, Backend }

open class LxPanel(val rdid: Long, val location: String?) {
  val minimumSize = OptProperty<LxSize>()
  val maximumSize = OptProperty<LxSize>()
  val preferredSize = OptProperty<LxSize>()
  val cursor = OptProperty<LxCursor>()
  val graphicsConfiguration = OptProperty<LxGraphicsConfiguration>()
  val visible = OptProperty<Boolean>()
  val position = OptProperty<LxPoint>()
  val size = OptProperty<LxSize>()
  var layoutSource: LuxLayoutSource = LuxLayoutSource.Backend
  val localComponents = ViewableMap<LxLocalComponentId, LxLocalComponent>()
  val requestRepaint = RdCall<Unit, Unit>()
  val graphics = LxGraphics()
  val events = Signal<LxEvent>()
  val unprocessedKeyEvents = Signal<LxKeyEvent>()
}

class LxWindow(rdid: Long, location: String?) : LxPanel(rdid, location)

open class LxLocalComponent(val location: String? = null) {
  val bounds = OptProperty<LxRect>()
  val visible = OptProperty<Boolean>()
}

class LxLocalBeControl(val control: BeControl) : LxLocalComponent()

class LxGraphics {
  val drawOperations = Signal<List<LxDrawOperation>>()
}

class LxDrawOperation(val stateChanges: List<LxStateChange>, val command: LxDrawCommand)

abstract class LxDrawCommand
class LxDrawShapeCommand(val shape: LxShape) : LxDrawCommand()
class LxFillShapeCommand(val shape: LxShape) : LxDrawCommand()
class LxDrawImageCommand(val image: LxImage, val transform: LxTransform, val dst: LxRect) : LxDrawCommand()
class LxDrawTextCommand(val text: String, val x: Float, val y: Float, val width: Float, val height: Float) : LxDrawCommand()
class LxCopyAreaCommand(val source: LxRect, val dx: Int, val dy: Int) : LxDrawCommand()
sealed class LxDrawGlyphCommand : LxDrawCommand()
class LxDrawGlyphShapeCommand(val shape: LxShape) : LxDrawGlyphCommand()
class LxDrawGlyphTextCommand(val text: String, val font: LxFont, val x: Float, val y: Float, val isRtl: Boolean) : LxDrawGlyphCommand()
class LxClearStateCommand : LxDrawCommand()

abstract class LxStateChange
class LxTransformStateChange(val transform: LxTransform) : LxStateChange()
class LxClipStateChange(val shape: LxShape?) : LxStateChange()
class LxBackgroundColorStateChange(val color: LxColor) : LxStateChange()
class LxPaintStateChange(val paint: LxPaint) : LxStateChange()
class LxStrokeStateChange(val strokeShape: LxStroke) : LxStateChange()
class LxCompositeStateChange(val rule: Int, val alpha: Float, val xorColor: LxColor?) : LxStateChange()
class LxFontStateChange(val font: LxFont) : LxStateChange()
class LxAliasingStateChange(val fractionalMetrics: Boolean, val textAliasing: LxTextAntialiasing) : LxStateChange()

abstract class LxPaint
class LxColorPaint(val color: LxColor) : LxPaint()
class LxGradientPaint(val point1: LxPointDouble, val color1: LxColor, val point2: LxPointDouble, val color2: LxColor,
                      val isCyclic: Boolean) : LxPaint()
class LxLinearGradientPaint(val startPoint: LxPointDouble, val endPoint: LxPointDouble, val fractions: FloatArray, val colors: List<LxColor>,
                            val cycleMode: Int, val colorSpace: Int, val transform: LxTransform) : LxPaint()
class LxRadialGradientPaint(val centerPoint: LxPointDouble, val radius: Float, val focusPoint: LxPointDouble, val fractions: FloatArray,
                            val colors: List<LxColor>, val cycleMode: Int, val colorSpace: Int, val transform: LxTransform) : LxPaint()
class LxTexturePaint(val image: LxImage, val anchor: LxRect) : LxPaint()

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
