package com.intellij.ide.consent2;

/** A state value compared by identity (no value is one of them), and the flow holder of the consent dialogs. */
public class EmptyValue {
  // Flow holder: set by nothing in this build, so the callers take their null path.
  private static String[] flags;

  /**
   * Returns the stored array itself, or null while it is unset.
   */
  public static String[] flags() {
    return flags;
  }
}
