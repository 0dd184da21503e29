// Stand-in for the IDE platform's text field with a hint shown while it is empty.
package com.intellij.ui.components;

import java.awt.Graphics;
import javax.swing.JTextField;

public class JBTextField extends JTextField {
  private final StatusText emptyText = new StatusText();

  public StatusText getEmptyText() {
    return emptyText;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (getText().isEmpty() && emptyText.text != null) {
      g.setColor(getDisabledTextColor());
      g.drawString(emptyText.text, getInsets().left, g.getFontMetrics().getAscent() + getInsets().top);
    }
  }

  public static final class StatusText {
    private String text;

    public void setText(String text) {
      this.text = text;
    }
  }
}
