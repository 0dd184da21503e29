/*
 * Listens to the consent panel's code field. Each of the three callbacks, for inserts, removals
 * and attribute changes, is empty, so edits to the field trigger nothing here.
 */
package com.intellij.ide.consent2;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Document listener of the code field of the consent panel. */
final class DocumentWatcher implements DocumentListener {
  private final ConsentPanel panel;
  private final JTextField field;

  DocumentWatcher(ConsentPanel panel, JTextField field) {
    this.panel = panel;
    this.field = field;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
  }
}
