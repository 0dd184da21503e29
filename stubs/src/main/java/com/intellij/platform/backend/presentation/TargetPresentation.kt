// Stand-in for the IDE platform's target presentation: its text, and the colours, icons and container and location
// texts a target may add.
package com.intellij.platform.backend.presentation

import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color
import javax.swing.Icon

interface TargetPresentation {
  val backgroundColor: Color? get() = null
  val icon: Icon? get() = null
  val presentableText: String
  val presentableTextAttributes: TextAttributes? get() = null
  val containerText: String? get() = null
  val containerTextAttributes: TextAttributes? get() = null
  val locationText: String? get() = null
  val locationIcon: Icon? get() = null
}
