// Stand-in for the IDE's UI-model tool window: its place, title and the state the client shows it in.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

enum class BeToolWindowState { Hidden, Shown, Active }

enum class BeToolWindowPosition { Left, Right, Bottom, Top }

class BeToolWindow(val position: BeToolWindowPosition, val title: BeLabel, val canCloseContents: Boolean, val sideTool: Boolean) {
  val state = OptProperty<BeToolWindowState>()
}
