package com.intellij.ide.codewithme.ui;

import javax.swing.JPanel;

/** A view of page content, and the flow holder of the sharing pages. */
class StringTable extends JPanel {
  // Flow holder: set by nothing in this build, so the callers take their null path.
  private static String[] flags;

  static String[] flags() {
    return flags;
  }

  /**
   * Same array as flags(); null until something sets it.
   */
  static String[] current() {
    return flags;
  }
}
