package com.intellij.ide.consent;

import java.text.MessageFormat;

/** Texts of the consent screens. */
public final class ConsentBundle {
  private ConsentBundle() {
  }

  /** The message [key] with [params]; no texts ship, so the key itself is the pattern. */
  public static String message(String key, long seed, Object... params) {
    return params.length == 0 ? key : MessageFormat.format(key, params);
  }
}
