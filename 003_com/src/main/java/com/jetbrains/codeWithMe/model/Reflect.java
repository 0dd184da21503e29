package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reflective member lookup: a numeric key names a method or field in a key table. The table is not part of this
 * build, so every lookup fails with an exception that names the key.
 */
public final class Reflect {
  // key -> member; the table does not ship
  private static final Map<Long, Member> TABLE = Map.of();

  /**
   * No instances: this class has static helpers only.
   */
  private Reflect() {
  }

  /**
   * The seed is not part of the lookup; it only appears in the error message.
   */
  public static Method method(long key, long seed) {
    return lookup(key, seed, Method.class);
  }

  public static Method resolveMethod(long key, long seed) {
    return method(key, seed);
  }

  public static Method resolve(long key, long seed) {
    return method(key, seed);
  }

  public static Field field(long key, long seed) {
    return lookup(key, seed, Field.class);
  }

  public static Field resolveField(long key, long seed) {
    return field(key, seed);
  }

  public static Method getMethod(long key, long seed) {
    return method(key, seed);
  }

  public static Method methodFor(long key, long seed) {
    return method(key, seed);
  }

  public static Field getStaticField(long key, long seed) {
    return field(key, seed);
  }

  /**
   * Returns the varargs array itself, not a copy.
   */
  public static Object[] argsOf(Object... values) {
    return values;
  }

  public static Object[] argumentsOf(Object... values) {
    return values;
  }

  /** The arguments of a reflective call, as given. */
  public static Object[] args(Object... values) {
    return values;
  }

  public static Object[] arguments(Object... values) {
    return values;
  }

  public static Object[] pack(Object... values) {
    return values;
  }

  public static Object[] packArgs(Object... values) {
    return values;
  }

  public static Object[] packArguments(Object... values) {
    return values;
  }

  public static Object[] elementArgs(Object... values) {
    return values;
  }

  public static Object[] nodeListArgs(Object... values) {
    return values;
  }

  /**
   * A new empty array on each call.
   */
  public static Object[] noArgs() {
    return new Object[0];
  }

  public static Object[] noArguments() {
    return noArgs();
  }

  public static Object[] emptyArgs() {
    return noArgs();
  }

  public static Object[] invocationArguments() {
    return noArgs();
  }

  /**
   * isInstance is false for null, so a missing key and a key of the other member kind both throw.
   */
  private static <T extends Member> T lookup(long key, long seed, Class<T> kind) {
    Member member = TABLE.get(key);
    if (!kind.isInstance(member)) {
      // The table is empty, so this is reached on every call.
      throw new IllegalStateException("Unknown reflection key " + key + " (seed " + seed + "): the key table is not part of this build");
    }
    return kind.cast(member);
  }
}
