package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The form of {@link Reflect} that the licence activator calls. */
public final class MemberLookup {
  public static Object[] args(Object... values) { return Reflect.args(values); }
  public static Object[] noArgs() { return Reflect.noArgs(); }
  public static Method method(long key, long seed) { return Reflect.method(key, seed); }
  public static Field field(long key, long seed) { return Reflect.field(key, seed); }
}
