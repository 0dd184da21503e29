package com.intellij.ide.consent;

import com.intellij.ide.consent2.ConsentSource;
import javax.swing.JPanel;

/** The footer panel of a consent page about what is shared. */
public class SharingPanel extends JPanel {
  private final ConsentSource source;

  public SharingPanel(long key, ConsentSource source) {
    // Keeps the source; no child components are added at construction.
    this.source = source;
  }
}
