package com.intellij.ide.consent2;

import com.intellij.openapi.ui.DialogWrapper;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels a consent dialog when its window is closed. */
final class DialogWindowListener extends WindowAdapter {
  private final DialogWrapper dialog;

  DialogWindowListener(DialogWrapper dialog) {
    this.dialog = dialog;
  }

  /** Closing the window cancels the dialog. */
  @Override
  public void windowClosing(WindowEvent e) {
    // Exit code 1 is DialogWrapper.CANCEL_EXIT_CODE, and false marks the close as not OK.
    dialog.close(1, false);
  }
}
