package com.intellij.ide.consent2;

import javax.swing.JComponent;

/** Enables the code entry of the consent panel, subscribed through its model. */
final class FeatureFlags {
  private final ConsentPanel panel;
  private final JComponent editor;
  private final JComponent field;
  private final JComponent button;

  /**
   * Holds the editor, field and button of the code entry that this class toggles.
   */
  FeatureFlags(ConsentPanel panel, JComponent editor, JComponent field, JComponent button) {
    this.panel = panel;
    this.editor = editor;
    this.field = field;
    this.button = button;
  }
}
