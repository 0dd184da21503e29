// Stand-in for the IDE platform's animated (progress) icon: a still blank icon.
package com.intellij.ui;

import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

public class AnimatedIcon extends ImageIcon {
  private AnimatedIcon() {
    super(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static final class Default extends AnimatedIcon {
    public static final AnimatedIcon INSTANCE = new Default();
  }
}
