package com.intellij.ide.action.support;

import java.util.concurrent.CompletionStage;

/** The guest-session flow as its pages drive it. */
public interface SessionOperations {
  /**
   * Each step finishes asynchronously; the returned stage completes when that step is done.
   */
  CompletionStage<Void> connect();

  CompletionStage<Void> joinSession();

  CompletionStage<Void> offerTrialSurvey();

  void openBrowser(long key);
}
