package com.intellij.ide.codewithme;

import com.intellij.BundleBase;
import org.jetbrains.annotations.Nls;

/** Texts of the sharing screens. */
public final class SharingMessages {
  /**
   * Static helper only; no instances are made.
   */
  private SharingMessages() {
  }

  /** The message [key] of messages/SharingMessages.properties with [params]. */
  public static @Nls String message(String key, long seed, Object[] params) {
    // params fill the placeholders of the looked-up text in order.
    return BundleBase.message("SharingMessages", key, params);
  }
}
