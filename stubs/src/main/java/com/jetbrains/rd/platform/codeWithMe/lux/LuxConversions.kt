// Stand-in for the rd platform's conversions between Lux models and AWT types.
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxFont
import com.jetbrains.rd.ide.model.LxPoint
import com.jetbrains.rd.ide.model.LxPointDouble
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxShape
import com.jetbrains.rd.ide.model.LxSize
import com.jetbrains.rd.ide.model.LxStroke
import com.jetbrains.rd.ide.model.LxTextAntialiasing
import com.jetbrains.rd.ide.model.LxTransform
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.Point
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.geom.AffineTransform
import java.awt.geom.Path2D
import java.awt.geom.PathIterator
import java.awt.geom.Point2D

fun LxSize.fromLx(): Dimension = Dimension(width, height)
fun LxCursor.fromLx(): Cursor = Cursor.getPredefinedCursor(type)
fun LxRect.fromLx(): Rectangle = Rectangle(x, y, width, height)
fun LxTransform.fromLx(): AffineTransform = AffineTransform(matrix)
fun LxFont.fromLx(): Font = Font(name, style, 1).deriveFont(size)
fun LxStroke.fromLx(): Any = BasicStroke(width, cap, join, miterLimit, dash, dashPhase)
fun LxPointDouble.fromLxDouble(): Any = Point2D.Double(x, y)

fun LxShape.fromLx(): Shape {
  val path = Path2D.Double(windingRule)
  var i = 0
  for (type in segmentTypes) {
    val c = coordinates
    when (type) {
      PathIterator.SEG_MOVETO -> path.moveTo(c[i], c[i + 1]).also { i += 2 }
      PathIterator.SEG_LINETO -> path.lineTo(c[i], c[i + 1]).also { i += 2 }
      PathIterator.SEG_QUADTO -> path.quadTo(c[i], c[i + 1], c[i + 2], c[i + 3]).also { i += 4 }
      PathIterator.SEG_CUBICTO -> path.curveTo(c[i], c[i + 1], c[i + 2], c[i + 3], c[i + 4], c[i + 5]).also { i += 6 }
      PathIterator.SEG_CLOSE -> path.closePath()
    }
  }
  return path
}

/** An XOR composite becomes a [XorCompositeStub], the others an [AlphaComposite]. */
fun LxCompositeStateChange.fromLx(): Any =
  xorColor?.let { XorCompositeStub(Color(it.argb, true)) } ?: AlphaComposite.getInstance(rule, alpha)

fun Point.toLx(): LxPoint = LxPoint(x, y)
fun Dimension.toLx(): LxSize = LxSize(width, height)
fun Cursor.toLx(): LxCursor = LxCursor(type)
fun LxPoint.fromLxInt(): Point = Point(x, y)

private val aliasingHints = mapOf(
  LxTextAntialiasing.Default to RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT,
  LxTextAntialiasing.Off to RenderingHints.VALUE_TEXT_ANTIALIAS_OFF,
  LxTextAntialiasing.On to RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
  LxTextAntialiasing.Gasp to RenderingHints.VALUE_TEXT_ANTIALIAS_GASP,
  LxTextAntialiasing.LcdHrgb to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB,
  LxTextAntialiasing.LcdHbgr to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR,
  LxTextAntialiasing.LcdVrgb to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB,
  LxTextAntialiasing.LcdVbgr to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR,
)

fun LxTextAntialiasing.toAwtHint(): Any = aliasingHints.getValue(this)

fun Any?.textAntiAliasingHintToLx(): LxTextAntialiasing =
  aliasingHints.entries.firstOrNull { it.value == this }?.key ?: LxTextAntialiasing.Default

fun Any?.fractionalMetricsEnabled(): Boolean = this == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun fractionalMetricsAwtHint(enabled: Boolean): Any =
  if (enabled) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF

/** The host receives the advances of the ASCII characters, so only their metrics are in sync. */
fun metricsAreSyncedFor(char: Char): Boolean = char.code in 0..127
