package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

/** The consent dialog of the start-up step. */
public class ConsentDialog extends DialogWrapper {
  private final ComponentContext context;

  public ConsentDialog(long key, ComponentContext context) {
    // true lets this dialog be the parent of other dialogs.
    super(true);
    this.context = context;
  }
}
