/*
 * Declares a remote model's contract: the connection factory it reports, values read and pushed
 * under flags, and subscriptions that follow one flag, two flags, or flags tied together by a
 * function.
 */
package com.intellij.ide.remote.action.support;

import com.intellij.ide.action.support.Flags;
import com.intellij.ide.action.support.RemoteSubscription;
import com.intellij.ide.consent.ConnectionFactory;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A remote model: its connection kind, values stored under flags, and subscriptions to their changes.
 */
public interface RemoteService {
  ConnectionFactory getModel(long key);

  RemoteSubscription subscribe(long key, Flags flag, Consumer listener);

  /**
   * Unlike subscribe, it registers one listener against two flags at once.
   */
  RemoteSubscription subscribeBoth(Flags flag1, Flags flag2, long key, Consumer listener);

  void notifyListeners(Flags flag, Object value, long key);

  Object readValue(Flags flag, long key);

  RemoteSubscription bindProperty(Flags flag1, Flags flag2, Function function, long key);

  RemoteSubscription combineProperties(Flags flag1, Flags flag2, long key, Flags flag3, BiFunction function);
}
