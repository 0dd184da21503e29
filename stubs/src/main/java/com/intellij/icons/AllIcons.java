// Stand-in for the IDE platform's icon set: blank 16x16 icons under the names the code uses.
package com.intellij.icons;

import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  private AllIcons() {
  }

  private static Icon blank() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static final class Actions {
    public static final Icon Back = blank();
  }

  public static final class General {
    public static final Icon ArrowDown = blank();
    public static final Icon ArrowRight = blank();
    public static final Icon NotificationWarning = blank();
    public static final Icon SuccessLogin = blank();
  }

  public static final class Ide {
    public static final Icon External_link_arrow = blank();
  }
}
