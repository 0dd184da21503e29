package com.intellij.ide.consent2;

import com.intellij.ui.components.JBBox;

/** The row of application buttons of the consent panel. */
final class AppButtonBox extends JBBox {
  AppButtonBox(int axis) {
    // axis is a BoxLayout axis, such as X_AXIS for a row.
    super(axis);
  }
}
