// Stand-in for the IDE platform's layout geometry helpers.
package com.intellij.codeInsight.codeVision.ui.popup.layouter

import java.awt.Point
import java.awt.Rectangle

fun getCenter(rect: Rectangle): Point = Point(rect.x + rect.width / 2, rect.y + rect.height / 2)
