// Stand-in for the IDE platform's event of a popup or balloon being shown or closed.
package com.intellij.openapi.ui.popup

class LightweightWindowEvent(val source: Any, val isOk: Boolean = false)
