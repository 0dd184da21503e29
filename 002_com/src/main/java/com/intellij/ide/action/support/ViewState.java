package com.intellij.ide.action.support;

/** State of a client view, and the view flow flags of this package (fixed values; the working paths take them). */
public final class ViewState {
  /**
   * Both answers are constants; changing either changes the path every caller takes.
   */
  public static boolean isSwitched() {
    return false;
  }

  public static boolean isEnabled() {
    return true;
  }
}
