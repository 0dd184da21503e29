// Stand-in for the IDE platform's "new item" popup panel: a name field and, when there are several kinds, a list of them.
package com.intellij.ide.ui.newItemPopup

import com.intellij.util.Consumer
import java.awt.BorderLayout
import java.awt.event.InputEvent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTextField

open class NewItemSimplePopupPanel(val textField: JTextField, val list: JList<*>?) : JPanel(BorderLayout()) {
  var applyAction: Consumer<InputEvent?> = Consumer { }

  init {
    add(textField, BorderLayout.NORTH)
    list?.let { add(it, BorderLayout.CENTER) }
  }
}
