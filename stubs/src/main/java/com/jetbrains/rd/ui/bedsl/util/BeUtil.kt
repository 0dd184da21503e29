// Stand-in for the rd UI DSL's helpers: the stand-in screen scale is 1, so scaled and unscaled sizes are equal.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.jetbrains.rd.ide.model.BePopupPosition

object BeUtil {
  fun descale(value: Int): Int = value

  fun toBePosition(position: Balloon.Position?): BePopupPosition? = when (position) {
    null -> null
    Balloon.Position.above -> BePopupPosition.Above
    Balloon.Position.below -> BePopupPosition.Below
    Balloon.Position.atLeft -> BePopupPosition.Left
    Balloon.Position.atRight -> BePopupPosition.Right
  }
}
