// Stand-in for the IDE platform's HTML style sheets.
package com.intellij.util.ui;

import java.io.StringReader;
import java.io.IOException;
import javax.swing.text.html.StyleSheet;

public final class StyleSheetUtil {
  private StyleSheetUtil() {
  }

  /**
   * Empty in this stub, unlike the platform's default style sheet, which holds the default HTML
   * rules.
   */
  public static StyleSheet getDefaultStyleSheet() {
    return new StyleSheet();
  }

  /** A style sheet of the CSS rules in [css]. */
  public static StyleSheet loadStyleSheet(String css) {
    StyleSheet sheet = new StyleSheet();
    try {
      sheet.loadRules(new StringReader(css), null);
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return sheet;
  }
}
