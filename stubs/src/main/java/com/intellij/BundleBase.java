// Stand-in for the IDE platform's message-bundle helper.
package com.intellij;

public final class BundleBase {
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
