package com.intellij.ide.codewithme.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Link listener of the hint header of the sharing options. */
final class HintLinkListener implements HyperlinkListener {
  private final SharingOptionsPanel panel;

  /**
   * Holds the panel whose hint header this listener is attached to.
   */
  HintLinkListener(SharingOptionsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
  }
}
