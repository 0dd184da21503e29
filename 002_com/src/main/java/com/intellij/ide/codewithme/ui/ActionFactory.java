package com.intellij.ide.codewithme.ui;

import com.intellij.ide.consent.DialogOptions;

/** Makes the text components of a session dialog from its action source. */
final class ActionFactory {
  private final DialogOptions options;

  /**
   * Only stores options; nothing is built at construction.
   */
  ActionFactory(long key, DialogOptions options) {
    this.options = options;
  }
}
