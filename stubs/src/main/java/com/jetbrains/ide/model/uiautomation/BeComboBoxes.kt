// Stand-in for the IDE's UI-model combo boxes: rendered items and the selected index the client sets.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeComboBox(selected: BeControl?) : BeControlWithValidationOnProperty() {
  val values = ViewableList<BeControl>()
  val selectedItem: IProperty<BeControl?> = Property(selected)
}

class BeEditorComboBox(val editor: BeControl) : BeControlWithValidationOnProperty() {
  val values = ViewableList<BeControl>()
  val selectedIndex: IProperty<Int> = Property(-1)
}
