package com.intellij.ide.action.support;

import org.jetbrains.annotations.NotNull;

/**
 * One kind of page of a remote session; it collects the requests of the flow.
 */
public interface ExperimentCallback {
  void applyEntry(int high, int middle, @NotNull Request request, short low, boolean add);

  void initView(long key);
}
