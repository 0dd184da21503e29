// Stand-in for the IDE platform's dialog: a JDialog made when first needed, found again from the focused window.
package com.intellij.openapi.ui;

import com.intellij.openapi.wm.WindowManager;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  private static final Map<Window, DialogWrapper> WRAPPERS = new WeakHashMap<>();
  private final JPanel contentPanel = new JPanel();
  private JDialog dialog;
  private int exitCode = CANCEL_EXIT_CODE;

  /**
   * canBeParent is ignored here.
   */
  protected DialogWrapper(boolean canBeParent) {
  }

  /** The dialog of the focused window or of one of its owners; null if there is none. */
  public static DialogWrapper findInstanceFromFocus() {
    for (Window window = WindowManager.getInstance().getMostRecentFocusedWindow(); window != null; window = window.getOwner()) {
      DialogWrapper wrapper;
      synchronized (WRAPPERS) {
        wrapper = WRAPPERS.get(window);
      }
      if (wrapper != null) {
        return wrapper;
      }
    }
    return null;
  }

  public Window getWindow() {
    return dialog();
  }

  public JComponent getContentPanel() {
    return contentPanel;
  }

  public JRootPane getRootPane() {
    return dialog().getRootPane();
  }

  public void setTitle(String title) {
    dialog().setTitle(title);
  }

  public void setModal(boolean modal) {
    dialog().setModal(modal);
  }

  public void setResizable(boolean resizable) {
    dialog().setResizable(resizable);
  }

  public void setSize(int width, int height) {
    dialog().setSize(width, height);
  }

  public Dimension getSize() {
    return dialog().getSize();
  }

  public Dimension getPreferredSize() {
    return dialog().getPreferredSize();
  }

  public void pack() {
    dialog().pack();
  }

  /**
   * The JDialog stays modeless unless setModal(true) was called first, unlike the platform dialog,
   * which is modal by default.
   */
  public void show() {
    dialog().setVisible(true);
  }

  public int getExitCode() {
    return exitCode;
  }

  /** Closes the dialog with [exitCode]. */
  public void close(int exitCode, boolean isOk) {
    this.exitCode = exitCode;
    if (dialog != null) {
      dialog.dispose();
    }
  }

  private JDialog dialog() {
    if (dialog == null) {
      dialog = new JDialog();
      dialog.setContentPane(contentPanel);
      synchronized (WRAPPERS) {
        WRAPPERS.put(dialog, this);
      }
    }
    return dialog;
  }
}
