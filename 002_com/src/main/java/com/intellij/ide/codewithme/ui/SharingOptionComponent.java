package com.intellij.ide.codewithme.ui;

import javax.swing.JCheckBox;
import org.jetbrains.annotations.Nls;

/** The check box of one sharing option. */
final class SharingOptionComponent {
  private SharingOptionComponent() {
  }

  static JCheckBox createOption(@Nls String name) {
    JCheckBox box = new JCheckBox(name);
    // Transparent, so the check box blends with the panel behind it.
    box.setOpaque(false);
    return box;
  }
}
