package com.intellij.ide.consent;

/** The consent start-up step where the product needs no consent dialog: it shows nothing. */
public class FallbackImpl implements ConsentAction {
  /**
   * Does nothing and returns at once, whatever the context.
   */
  @Override
  public void perform(ComponentContext context, long key) {
  }
}
