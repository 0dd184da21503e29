// Stand-in for the IDE platform's tool window content layouts.
package com.intellij.openapi.wm

enum class ToolWindowContentUiType { TABBED, COMBO }
