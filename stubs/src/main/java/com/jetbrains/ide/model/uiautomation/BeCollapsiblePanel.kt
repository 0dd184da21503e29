// Stand-in for the IDE's UI-model collapsible panel: a titled control whose expanded state is a property.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeCollapsiblePanel(val title: String, content: BeControl, expanded: Boolean) : BeControl(listOf(content)) {
  val isExpanded: IProperty<Boolean> = Property(expanded)
}
