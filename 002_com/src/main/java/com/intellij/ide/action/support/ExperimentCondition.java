package com.intellij.ide.action.support;

import java.util.concurrent.CompletionStage;

/**
 * One kind of page of a remote session; starting it starts the session.
 */
public interface ExperimentCondition {
  CompletionStage<?> start();
}
