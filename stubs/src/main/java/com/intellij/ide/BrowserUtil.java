// Stand-in for the IDE platform's browser launcher: the desktop browser where there is one.
package com.intellij.ide;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public final class BrowserUtil {
  private BrowserUtil() {
  }

  public static void browse(String url) {
    if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      throw new UnsupportedOperationException("no browser to open " + url);
    }
    try {
      Desktop.getDesktop().browse(URI.create(url));
    }
    catch (IOException e) {
      throw new IllegalStateException("cannot open " + url, e);
    }
  }
}
