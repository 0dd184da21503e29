package com.intellij.ide.consent2;

import javax.swing.JButton;

/** A button with an application icon on the consent panel. */
final class IconButton extends JButton {
  private final ConsentPanel panel;

  IconButton(ConsentPanel panel) {
    // The button starts with no text or icon; the panel is only kept.
    this.panel = panel;
  }
}
