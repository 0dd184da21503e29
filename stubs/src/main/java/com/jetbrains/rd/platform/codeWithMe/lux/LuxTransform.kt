// Stand-in for the rd platform's Lux helpers: shape transform and the XOR-mode marker composite.
package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Composite
import java.awt.CompositeContext
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel

object LuxTransform {
  fun transformShape(shape: Shape?, transform: AffineTransform): Shape? = shape?.let { transform.createTransformedShape(it) }
}

/** Marks XOR painting with [color]; a renderer switches the graphics to XOR mode instead of using it as a composite. */
class XorCompositeStub(val color: Color) : Composite {
  override fun createContext(srcColorModel: ColorModel, dstColorModel: ColorModel, hints: RenderingHints): CompositeContext =
    AlphaComposite.SrcOver.createContext(srcColorModel, dstColorModel, hints)
}
