// Stand-in for the IDE platform's product checks: the stand-in host is a plain host, none of the named products.
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  /**
   * Always false in this stub; the IDE platform checks the running product.
   */
  public static boolean isJetBrainsClient() {
    return false;
  }

  public static boolean isCLion() {
    return false;
  }

  public static boolean isAppCode() {
    return false;
  }
}
