// Stand-in for the IDE platform's message-bundle helper.
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class BundleBase {
  /** The message [key] of the bundle [name] (messages/NAME.properties on the class path), formatted with [params];
   *  the key marked with '!' where the bundle or the key is missing. */
  public static String message(String name, String key, Object... params) {
    ResourceBundle bundle;
    try {
      // The platform method takes a loaded ResourceBundle; this stub loads one by name.
      bundle = ResourceBundle.getBundle("messages." + name);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return bundle.containsKey(key) ? MessageFormat.format(bundle.getString(key), params) : "!" + key + "!";
  }

  /** Drops the single '&' that marks a mnemonic; "&&" stands for a plain '&'. */
  public static String replaceMnemonicAmpersand(String value) {
    if (value == null || value.indexOf('&') < 0) return value;
    StringBuilder out = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '&' && i + 1 < value.length() && value.charAt(i + 1) == '&') {
        out.append('&');
        i++;
      }
      else if (c != '&') {
        out.append(c);
      }
    }
    return out.toString();
  }
}
