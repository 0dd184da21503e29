package com.intellij.ide.codewithme;

import java.text.MessageFormat;
import org.jetbrains.annotations.Nls;

/** Texts of the sharing screens. */
public final class SharingMessages {
  private SharingMessages() {
  }

  /** The message [key] with [params]; no texts ship, so the key itself is the pattern. */
  public static @Nls String message(String key, long seed, Object[] params) {
    return params.length == 0 ? key : MessageFormat.format(key, params);
  }
}
