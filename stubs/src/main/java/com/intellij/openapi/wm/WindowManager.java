// Stand-in for the IDE platform's window manager: the focused window as AWT knows it.
package com.intellij.openapi.wm;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public final class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() {
    return INSTANCE;
  }

  public Window getMostRecentFocusedWindow() {
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    return manager.getFocusedWindow() != null ? manager.getFocusedWindow() : manager.getActiveWindow();
  }
}
