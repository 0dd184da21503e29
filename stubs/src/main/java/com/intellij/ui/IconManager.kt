// Stand-in for the IDE platform's icon manager; the stand-in host draws no icons.
package com.intellij.ui

object IconManager {
  @JvmStatic
  fun activate(loader: Any?) {}
}
