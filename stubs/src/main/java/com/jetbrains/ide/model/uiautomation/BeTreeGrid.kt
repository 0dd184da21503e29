// Stand-in for the IDE's UI-model tree grid: lines under a fake root, each selectable.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

class BeTreeGridLine(val content: BeControl) : BeControl(listOf(content)) {
  val isSelected: IProperty<Boolean> = Property(false)
}

class BeTreeGridNode(val children: List<BeTreeGridLine>)

class BeTreeGridConfiguration {
  val autoScroll = OptProperty<BeScrollSettings>()
}

class BeTreeGrid(lines: List<BeTreeGridLine>) : BeControl(lines) {
  val fakeRoot = BeTreeGridNode(lines)
  val configuration = BeTreeGridConfiguration()
}
