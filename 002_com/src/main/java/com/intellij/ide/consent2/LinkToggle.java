package com.intellij.ide.consent2;

import javax.swing.JComponent;

/** Shows or hides a link of the consent panel, subscribed through its model. */
final class LinkToggle {
  private final ConsentPanel panel;
  private final JComponent link;

  /**
   * Holds the link whose visibility this class changes.
   */
  LinkToggle(ConsentPanel panel, JComponent link) {
    this.panel = panel;
    this.link = link;
  }
}
