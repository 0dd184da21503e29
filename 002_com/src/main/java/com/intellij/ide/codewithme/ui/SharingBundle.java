package com.intellij.ide.codewithme.ui;

import com.intellij.BundleBase;
import org.jetbrains.annotations.Nls;

/** Texts of the sharing panels. */
final class SharingBundle {
  private SharingBundle() {
  }

  /** The message [key] of messages/SharingBundle.properties. */
  static @Nls String message(String key) {
    // No params: the text is looked up by key alone.
    return BundleBase.message("SharingBundle", key);
  }
}
