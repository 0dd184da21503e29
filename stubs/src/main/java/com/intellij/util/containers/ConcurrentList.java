// Stand-in for the IDE platform's thread-safe list type.
package com.intellij.util.containers;

import java.util.List;

public interface ConcurrentList<E> extends List<E> {
}
