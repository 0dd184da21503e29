// Stand-in for the IDE's UI-model control: a plain tree of controls with layout hints; nothing renders it here.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

open class BeControl(val children: List<BeControl> = emptyList()) {
  val visible: IProperty<Boolean> = Property(true)
  var margin: List<Int> = listOf(0, 0, 0, 0)
  var minSize: Int? = null
  var maxSize: Int? = null
  var textStyle: BeFontStyle? = null
}
