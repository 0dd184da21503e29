package com.intellij.ide.action.support;

import java.util.concurrent.CompletionStage;

/** The trial-survey flow as its pages drive it. */
public interface Context {
  CompletionStage<Void> startTrialSurvey();

  void pauseFirstStage();

  void pauseSecondStage();

  void pauseThirdStage();

  void pauseStage(long key);

  void finishRun();

  void onTick(long key);

  void reportResult(long key);
}
