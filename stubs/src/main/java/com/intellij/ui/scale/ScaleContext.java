// Stand-in for the IDE platform's scale context (scale factor 1).
package com.intellij.ui.scale;

import java.awt.Component;

public final class ScaleContext {
  private ScaleContext() {
  }

  public static ScaleContext create() {
    return new ScaleContext();
  }

  /**
   * Ignores the component, unlike the IDE platform, which reads its scale from it.
   */
  public static ScaleContext create(Component component) {
    return new ScaleContext();
  }
}
