// Stand-in for the IDE platform's string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
