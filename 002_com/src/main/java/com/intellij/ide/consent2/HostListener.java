package com.intellij.ide.consent2;

/** A listener of the consent panel, subscribed through its model. */
final class HostListener {
  private final ConsentPanel panel;

  /**
   * Holds the panel only; registration goes through the panel's model.
   */
  HostListener(ConsentPanel panel) {
    this.panel = panel;
  }
}
