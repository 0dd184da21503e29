package com.intellij.ide.consent2;

/** A listener of the consent panel, subscribed through its model. */
final class HostUpdateListener {
  private final ConsentPanel panel;

  /**
   * Holds the panel only; registration goes through the panel's model.
   */
  HostUpdateListener(ConsentPanel panel) {
    this.panel = panel;
  }
}
