// Stand-in for the IDE platform's splash screen; the stand-in host shows none, so there is nothing to hide.
package com.intellij.platform.ide.bootstrap;

public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplash() {
  }
}
