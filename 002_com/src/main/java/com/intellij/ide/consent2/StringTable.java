package com.intellij.ide.consent2;

import com.intellij.ui.components.JBBox;

/** Shows the spinner box of the consent panel, subscribed through its model. */
final class StringTable {
  private final ConsentPanel panel;
  private final JBBox box;

  /**
   * box is the spinner box whose visibility this class changes.
   */
  StringTable(ConsentPanel panel, JBBox box) {
    this.panel = panel;
    this.box = box;
  }
}
