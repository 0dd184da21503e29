// Stand-in for the IDE platform's product checks: a plain host, never the thin client; the platform prefix is the system property `idea.platform.prefix`.
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  private static String prefix() {
    return System.getProperty("idea.platform.prefix", "idea");
  }

  public static boolean isJetBrainsClient() {
    return false;
  }

  public static boolean isCLion() {
    return prefix().equals("CLion");
  }

  public static boolean isAppCode() {
    return prefix().equals("AppCode");
  }
}
