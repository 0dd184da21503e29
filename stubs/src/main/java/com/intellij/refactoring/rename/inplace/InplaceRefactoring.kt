// Stand-in for the IDE platform's in-place refactoring: only the switch for its balloons in headless mode.
package com.intellij.refactoring.rename.inplace

object InplaceRefactoring {
  @Volatile
  private var showBalloonInHeadless = false

  @JvmStatic
  fun setShowBalloonInHeadlessMode(value: Boolean) {
    showBalloonInHeadless = value
  }
}
