// Stand-in for the IDE platform's UI helpers; the stand-in host has the light theme.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Font;
import javax.swing.UIManager;

public final class UIUtil {
  private UIUtil() {
  }

  public static boolean isUnderDarcula() {
    return false;
  }

  public static Color getLabelDisabledForeground() {
    Color color = UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.gray;
  }

  /** CSS rules for the body font and text color, and the link color when given. */
  public static String getCssFontDeclaration(Font font, Color fgColor, Color linkColor, String liImg) {
    StringBuilder css = new StringBuilder("body, div, td, p {font-family: ").append(font.getFamily())
      .append("; font-size: ").append(font.getSize()).append("pt;");
    if (fgColor != null) {
      css.append(" color: ").append(hex(fgColor)).append(';');
    }
    css.append('}');
    if (linkColor != null) {
      css.append(" a {color: ").append(hex(linkColor)).append(";}");
    }
    return css.toString();
  }

  private static String hex(Color color) {
    return String.format("#%06x", color.getRGB() & 0xffffff);
  }
}
