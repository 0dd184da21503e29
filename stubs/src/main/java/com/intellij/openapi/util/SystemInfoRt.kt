// Stand-in for the IDE platform's operating-system flags.
package com.intellij.openapi.util

object SystemInfoRt {
  private val os = System.getProperty("os.name").lowercase()

  @JvmField val isWindows = os.startsWith("windows")
  @JvmField val isUnix = !isWindows
}
