// Stand-in for the IDE platform's dark-theme colors.
package com.intellij.ui;

import java.awt.Color;

public final class DarculaColors {
  public static final Color BLUE = new Color(0x589df6);

  private DarculaColors() {
  }
}
