// Stand-in for the IDE platform's OS facts.
package com.intellij.openapi.util

object SystemInfo {
  @JvmField
  val isWindows: Boolean = System.getProperty("os.name").startsWith("Windows")
}
