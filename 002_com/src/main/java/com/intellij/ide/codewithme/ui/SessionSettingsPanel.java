package com.intellij.ide.codewithme.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The session settings panel that holds the sharing options. */
class SessionSettingsPanel extends JPanel {
  /**
   * Package-visible default focus; it is separate from the private focusTarget set below.
   */
  JComponent defaultFocusTarget;
  private JComponent focusTarget;

  JPanel createHeaderPanel() {
    return new JPanel();
  }

  void setFocusTarget(JComponent target) {
    focusTarget = target;
  }
}
