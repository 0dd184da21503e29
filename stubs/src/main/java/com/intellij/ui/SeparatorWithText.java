// Stand-in for the IDE platform's separator with a caption.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SeparatorWithText extends JLabel {
  public void setCaption(String caption) {
    setText(caption);
  }

  public void setCaptionCentered(boolean centered) {
    setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
  }
}
