package com.intellij.ide.codewithme.ui;

/** A panel that forwards actions to its page. */
interface PanelListener {
  /**
   * Implementations forward this to their page; callers pass the three parts in the declared
   * order.
   */
  void invokeAction(int high, int middle, short low);
}
