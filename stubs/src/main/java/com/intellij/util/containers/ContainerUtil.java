// Stand-in for the IDE platform's container factory.
package com.intellij.util.containers;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  public static <T> ConcurrentList<T> createConcurrentList() {
    return new CopyOnWriteList<>();
  }

  private static final class CopyOnWriteList<T> extends CopyOnWriteArrayList<T> implements ConcurrentList<T> {
  }
}
