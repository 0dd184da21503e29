// Stand-in for the IDE platform's tool window registration: an id and the factory class that makes its content.
package com.intellij.openapi.wm

import com.intellij.openapi.extensions.ExtensionPointName

open class ToolWindowEP(val id: String, val factoryClass: String) {
  fun getToolWindowFactory(): ToolWindowFactory =
    Class.forName(factoryClass).getDeclaredConstructor().newInstance() as ToolWindowFactory

  companion object {
    @JvmField val EP_NAME = ExtensionPointName<ToolWindowEP>("com.intellij.toolWindow")
  }
}
