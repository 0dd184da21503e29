// Stand-in for the IDE platform's font: the Swing label font, derived by size and style.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  public static JBFont regular() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  public static JBFont h1() {
    return regular().biggerOn(9).asBold();
  }

  public JBFont biggerOn(float size) {
    return deriveFont(getSize2D() + size);
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD, getSize2D()));
  }

  @Override
  public JBFont deriveFont(float size) {
    return new JBFont(super.deriveFont(size));
  }
}
