package com.intellij.ide.consent2;

/** A listener of the consent panel, subscribed through its model. */
final class CardListener {
  private final ConsentPanel panel;

  /**
   * Holds the panel it updates; registration goes through the model.
   */
  CardListener(ConsentPanel panel) {
    this.panel = panel;
  }
}
