// Stand-in for the IDE platform's in-place refactoring: only the switch for its balloons in headless mode.
package com.intellij.refactoring.rename.inplace

object InplaceRefactoring {
  @JvmStatic
  fun setShowBalloonInHeadlessMode(value: Boolean) {}
}
