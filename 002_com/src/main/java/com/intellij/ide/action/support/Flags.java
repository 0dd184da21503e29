package com.intellij.ide.action.support;

/** Key of a model property holding a T (compared by identity), and the flow flags of this package. */
public final class Flags<T> {
  // Flow flags: their values are fixed; the callers' working paths take these.
  private static boolean primary;

  public static boolean isActive() {
    return true;
  }

  public static boolean isEnabled() {
    return true;
  }

  public static boolean isInactive() {
    return false;
  }

  public static boolean checkState() {
    return true;
  }

  public static boolean checkMode() {
    return false;
  }

  public static boolean inverted() {
    return false;
  }

  public static boolean checked() {
    return true;
  }

  public static boolean isPrimary() {
    return primary;
  }

  public static boolean isSecondary() {
    return true;
  }

  public static void setPrimary(boolean value) {
    primary = value;
  }
}
