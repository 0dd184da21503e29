package com.intellij.ide.consent2;

import java.awt.event.KeyAdapter;
import javax.swing.JTextField;

/** Key listener of the code field of the consent panel. */
final class KeyWatcher extends KeyAdapter {
  private final ConsentPanel panel;
  private final JTextField field;

  /**
   * Holds the panel and the code field whose keys it watches.
   */
  KeyWatcher(ConsentPanel panel, JTextField field) {
    this.panel = panel;
    this.field = field;
  }
}
