package com.intellij.ide.consent;

import com.intellij.BundleBase;

/** Texts of the consent screens. */
public final class ConsentBundle {
  private ConsentBundle() {
  }

  /** The message [key] of messages/ConsentBundle.properties with [params]. */
  public static String message(String key, long seed, Object... params) {
    // params fill the text's placeholders in order; with none, the plain text is returned.
    return BundleBase.message("ConsentBundle", key, params);
  }
}
