/*
 * Base class for the feedback workers. It narrows the general page-controller base to a feedback
 * client and a feedback reporter, and passes every constructor argument on unchanged.
 */
package com.intellij.ide.feedback.consent.action;

import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.feedback.FeedbackClient;
import com.intellij.ide.feedback.FeedbackReporter;
import com.intellij.ide.feedback.state.ConsentState;
import org.jetbrains.annotations.NotNull;

/** Base of the feedback workers: the page-controller base for the feedback client. */
public abstract class AbstractWorker extends com.intellij.ide.action.support.AbstractWorker {
  /**
   * Arguments marked NotNull must not be null. The key goes second to the superclass, after the
   * client, and the context, consent state and connection kind follow the reporter.
   */
  protected AbstractWorker(@NotNull FeedbackClient client, long key, @NotNull FeedbackReporter reporter,
                           @NotNull ComponentContext context, @NotNull ConsentState consentState,
                           @NotNull ConnectionFactory model) {
    super(client, key, reporter, context, consentState, model);
  }
}
