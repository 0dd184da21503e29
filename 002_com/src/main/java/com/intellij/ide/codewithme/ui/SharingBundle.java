package com.intellij.ide.codewithme.ui;

import org.jetbrains.annotations.Nls;

/** Texts of the sharing panels. */
final class SharingBundle {
  private SharingBundle() {
  }

  /** The message [key]; no texts ship, so the key itself is the message. */
  static @Nls String message(String key) {
    return key;
  }
}
