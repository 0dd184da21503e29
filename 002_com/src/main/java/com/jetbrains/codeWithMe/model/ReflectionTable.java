/*
 * Forwards each call unchanged to Reflect, which finds a Method or Field from a key and seed pair.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The {@link Reflect} lookup under the names RemoteDelegateBase uses. */
public final class ReflectionTable {
  /**
   * Private, so the class is used only through its static methods.
   */
  private ReflectionTable() {
  }

  public static Object[] arguments(Object... values) {
    return Reflect.args(values);
  }

  public static Object[] noArguments() {
    return Reflect.noArgs();
  }

  public static Method method(long key, long seed) {
    return Reflect.method(key, seed);
  }

  public static Field field(long key, long seed) {
    return Reflect.field(key, seed);
  }
}
