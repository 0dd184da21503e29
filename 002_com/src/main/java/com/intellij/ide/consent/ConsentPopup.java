package com.intellij.ide.consent;

import javax.swing.JOptionPane;

/** Message that an external application is not allowed. */
public class ConsentPopup {
  private final String appName;

  public ConsentPopup(long key, String appName) {
    this.appName = appName;
  }

  /** Tells the user that [appName] may not run here. */
  public void show() {
    // A null parent centres the modal message on screen; appName serves as both title and text.
    JOptionPane.showMessageDialog(null, appName, appName, JOptionPane.WARNING_MESSAGE);
  }
}
