package com.intellij.ide.action.support;

import java.util.concurrent.CompletionStage;

/** An invitation to a session; starting it joins. */
public interface Invitation {
  CompletionStage<?> start();
}
