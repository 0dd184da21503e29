// Stand-in for the rd UI DSL's span grid builder: rows of cells, each cell started in a new row or added to the last one.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSizingType

class SpanGridBuilder {
  internal val rows = ArrayList<MutableList<BeControl>>()

  @Suppress("UNUSED_PARAMETER")
  fun newRowChild(width: BeSizingType, height: BeSizingType, colSpan: Int, rowSpan: Int, fill: Boolean, init: () -> BeControl) {
    rows.add(mutableListOf(init()))
  }

  @Suppress("UNUSED_PARAMETER")
  fun existingRowChild(width: BeSizingType, colSpan: Int, rowSpan: Int, fill: Boolean, init: () -> BeControl) {
    (rows.lastOrNull() ?: mutableListOf<BeControl>().also { rows.add(it) }).add(init())
  }
}
