package com.intellij.ide.action.support;

import com.intellij.openapi.util.Pair;

import java.util.List;
import java.util.function.Consumer;

/**
 * One kind of page of a remote session: the session model with its sharing options.
 */
public interface SessionModel {
  /**
   * Keys for subscribe: OPTIONS pairs with the list and ANY_OPTION_ENABLED with the Boolean in the
   * listener's Pair.
   */
  Flags<List<ShareOption>> OPTIONS = new Flags<>();
  Flags<Boolean> ANY_OPTION_ENABLED = new Flags<>();

  /** Calls [listener] with both values now and whenever one of them changes. */
  RemoteSubscription subscribe(Flags first, Flags second, Consumer<Pair<List<ShareOption>, Boolean>> listener);

  boolean getOptionEnabled(String key);

  void setOptionEnabled(String key, boolean enabled);
}
