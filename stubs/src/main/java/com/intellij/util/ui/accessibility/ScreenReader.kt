// Stand-in for the IDE platform's screen-reader switch, read from a system property.
package com.intellij.util.ui.accessibility

object ScreenReader {
  @JvmStatic fun isActive(): Boolean = java.lang.Boolean.getBoolean("host.screen.reader")
}
