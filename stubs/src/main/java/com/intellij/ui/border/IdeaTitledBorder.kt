// Stand-in for the IDE platform's titled border: a title above the content, with insets inside and outside.
package com.intellij.ui.border

import java.awt.Insets
import javax.swing.border.TitledBorder

class IdeaTitledBorder(title: String, indent: Int, val outsideInsets: Insets) : TitledBorder(title) {
  val insideInsets = Insets(0, indent, 0, 0)
}
