// Stand-in for the IDE's UI-model control: a plain tree of controls with layout hints; nothing renders it here.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

open class BeControl(val children: List<BeControl> = emptyList()) {
  val visible: IProperty<ControlVisibility> = Property(ControlVisibility.Visible)
  val enabled: IProperty<Boolean> = Property(true)
  val focusable: IProperty<Boolean> = Property(false)
  val tooltip: IProperty<String?> = Property(null)
  val controlId: IProperty<String> = Property("")
  val dataId = OptProperty<Any>()
  var margin: List<Int> = listOf(0, 0, 0, 0)
  var minSize: Int? = null
  var maxSize: Int? = null
  var textStyle: BeFontStyle? = null
}

enum class ControlVisibility { Visible, Hidden, Collapsed }
