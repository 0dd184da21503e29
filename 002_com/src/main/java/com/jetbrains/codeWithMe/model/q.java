package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Short form of {@link Reflect}: a = arguments, d() = no arguments, d(key, seed) = method, c(key, seed) = field. */
public final class q {
  public static Object[] a(Object... values) { return Reflect.args(values); }
  public static Object[] d() { return Reflect.noArgs(); }
  public static Method d(long key, long seed) { return Reflect.method(key, seed); }
  public static Field c(long key, long seed) { return Reflect.field(key, seed); }
}
