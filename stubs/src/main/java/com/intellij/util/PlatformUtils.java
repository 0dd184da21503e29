// Stand-in for the IDE platform's product checks: the stand-in host is a plain host, never the thin client.
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static boolean isJetBrainsClient() {
    return false;
  }
}
