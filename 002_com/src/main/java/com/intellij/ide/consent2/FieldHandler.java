package com.intellij.ide.consent2;

import javax.swing.JComponent;

/** Updates the code field of the consent panel, subscribed through its model. */
final class FieldHandler {
  private final ConsentPanel panel;
  private final JComponent field;

  /**
   * field is the code field this handler updates.
   */
  FieldHandler(ConsentPanel panel, JComponent field) {
    this.panel = panel;
    this.field = field;
  }
}
