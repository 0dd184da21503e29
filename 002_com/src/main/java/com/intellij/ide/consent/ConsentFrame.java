package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

/** The window shown before the consent dialog when the product needs it; its exit code tells what the user chose. */
public class ConsentFrame extends DialogWrapper {
  private final ComponentContext context;

  public ConsentFrame(long key, ComponentContext context) {
    // true allows other dialogs to use this window as their parent.
    super(true);
    this.context = context;
  }
}
