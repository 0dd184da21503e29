package com.intellij.ide.consent;

/** One way to run the consent start-up step. */
public interface ConsentAction {
  /**
   * FallbackImpl implements this as a no-op for when no dialog is needed.
   */
  void perform(ComponentContext context, long key);
}
