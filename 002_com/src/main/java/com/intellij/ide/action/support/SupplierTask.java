/*
 * An action whose task supplies a CompletionStage, so its work may finish after the call returns;
 * the title goes to Action, and the description is kept here.
 */
package com.intellij.ide.action.support;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;
import org.jetbrains.annotations.Nls;

/** A titled action whose task completes later, with a description. */
public class SupplierTask extends Action {
  private final Supplier<CompletionStage<Void>> task;
  private final @Nls String description;

  public SupplierTask(Supplier<CompletionStage<Void>> task, @Nls String title, @Nls String description) {
    super(title);
    this.task = task;
    this.description = description;
  }
}
