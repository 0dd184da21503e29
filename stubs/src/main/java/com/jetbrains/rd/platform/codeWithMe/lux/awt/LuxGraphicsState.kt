// Stand-in for the rd platform's graphics state that Lux state changes are applied to.
package com.jetbrains.rd.platform.codeWithMe.lux.awt

import com.jetbrains.rd.ide.model.LxTextAntialiasing
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Composite
import java.awt.Font
import java.awt.Paint
import java.awt.Shape
import java.awt.Stroke
import java.awt.geom.AffineTransform

class LuxGraphicsState {
  var transform = AffineTransform()
  var userClip: Shape? = null
  var foregroundColor: Color = Color.BLACK
  var backgroundColor: Color = Color.WHITE
  var paint: Paint = foregroundColor
  var stroke: Stroke = BasicStroke()
  var composite: Composite = AlphaComposite.SrcOver
  var font: Font? = null
  var fractionalMetrics = false
  var textAliasing = LxTextAntialiasing.Default

  fun clear() {
    val fresh = LuxGraphicsState()
    transform = fresh.transform; userClip = null; foregroundColor = fresh.foregroundColor; backgroundColor = fresh.backgroundColor
    paint = fresh.paint; stroke = fresh.stroke; composite = fresh.composite; font = null
    fractionalMetrics = false; textAliasing = LxTextAntialiasing.Default
  }
}
