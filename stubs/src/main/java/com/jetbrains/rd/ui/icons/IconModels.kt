// Stand-in for the rd UI's icon conversion back to an icon: the model's pixels become an image.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.ImageIcon

fun IconModel.fromModel(): Icon? {
  if (width <= 0 || height <= 0 || pixels.size < width * height) return null
  val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
  image.setRGB(0, 0, width, height, pixels, 0, width)
  return ImageIcon(image)
}
