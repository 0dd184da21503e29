// Stand-in for the IDE platform's scaled image: a buffered image with the original it was made from.
package com.intellij.ui.icons

import java.awt.Image
import java.awt.image.BufferedImage

class HiDPIImage(val delegate: Image, width: Int, height: Int, type: Int) : BufferedImage(width, height, type)
