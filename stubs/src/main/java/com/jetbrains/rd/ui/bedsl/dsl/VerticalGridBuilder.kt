// Stand-in for the rd UI DSL's vertical grid builder: one control per row.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl

class VerticalGridBuilder {
  internal val rows = ArrayList<BeControl>()

  fun row(init: () -> BeControl) {
    rows.add(init())
  }
}
