// Stand-in for the IDE platform's message bundle: messages/IdeBundle.properties where one is on the class path, else the key formats as itself.
package com.intellij.ide;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class IdeBundle {
  private static final ResourceBundle BUNDLE = load();

  private IdeBundle() {
  }

  private static ResourceBundle load() {
    try {
      return ResourceBundle.getBundle("messages.IdeBundle");
    }
    catch (MissingResourceException e) {
      return null;
    }
  }

  public static String message(String key, Object... params) {
    String pattern = BUNDLE != null && BUNDLE.containsKey(key) ? BUNDLE.getString(key) : key;
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
