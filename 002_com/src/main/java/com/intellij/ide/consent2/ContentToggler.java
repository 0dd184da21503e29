package com.intellij.ide.consent2;

import java.awt.CardLayout;
import javax.swing.JPanel;

/** Shows the card of the consent panel that fits its state. */
final class ContentToggler {
  private final ConsentPanel panel;
  private final CardLayout layout;
  private final JPanel cards;

  /**
   * cards must use layout as its layout manager, because CardLayout rejects any other parent.
   */
  ContentToggler(ConsentPanel panel, CardLayout layout, JPanel cards) {
    this.panel = panel;
    this.layout = layout;
    this.cards = cards;
  }
}
