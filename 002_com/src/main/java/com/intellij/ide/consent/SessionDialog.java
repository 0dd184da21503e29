package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

/** A dialog of a session. */
public abstract class SessionDialog extends DialogWrapper {
  protected SessionDialog(boolean canBeParent) {
    // canBeParent decides whether other dialogs may open over this one.
    super(canBeParent);
  }
}
