// Stand-in for the IDE platform's color with a light and a dark variant; the stand-in host has the light theme.
package com.intellij.ui;

import java.awt.Color;
import javax.swing.UIManager;

public class JBColor extends Color {
  public static final JBColor gray = new JBColor(Color.gray, Color.gray);

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
  }

  public JBColor(int regular, int dark) {
    super(regular, true);
  }

  /** The theme color of [name], or [fallback] if the theme has none. */
  public static JBColor namedColor(String name, Color fallback) {
    Color color = UIManager.getColor(name);
    Color chosen = color != null ? color : fallback;
    return new JBColor(chosen, chosen);
  }

  public static Color background() {
    Color color = UIManager.getColor("Panel.background");
    return color != null ? color : Color.white;
  }
}
