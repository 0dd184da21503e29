// Stand-in for the rd models of popups and balloons: where they point to and what they show.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

enum class BePopupPosition { Above, Below, Left, Right }

abstract class BePopupPositionContext

class BePopupPositionPointContext(val x: Int, val y: Int, val position: BePopupPosition?) : BePopupPositionContext()

class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BePopupPosition?) : BePopupPositionContext()

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId, val position: BePopupPosition?) :
  BePopupPositionContext()

class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId, val postfixPosition: BePopupPosition?) :
  BePopupPositionContext()

class BeBalloonSettings(val title: String?, val fadeoutTime: Long, val hideOnClickOutside: Boolean)

class BeBalloon(val control: BeControl, val settings: BeBalloonSettings) {
  val context = Property<BePopupPositionContext?>(null)
  val hideWithResult = Signal<Boolean>()
  val updateLayout = Signal<Unit>()
}

class BeUiModel {
  val beBalloons = ViewableMap<Int, BeBalloon>()
}
