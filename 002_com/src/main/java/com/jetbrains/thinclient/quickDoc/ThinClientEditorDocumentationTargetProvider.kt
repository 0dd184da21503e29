package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

/**
 * Gives the quick documentation targets of a project's remote editors; each new target gets the next lifetime,
 * which ends the quick-doc session of the previous one.
 */
class ThinClientEditorDocumentationTargetProvider(val project: Project, parentLifetime: Lifetime) {
  private val lifetimes = SequentialLifetimes(parentLifetime)

  /**
   * Every read starts a new lifetime and ends the one handed out before, so read it once per
   * target.
   */
  val nextLifetime: Lifetime get() = lifetimes.next().lifetime

  fun documentationTarget(editorId: TextControlId, offset: Int): ThinClientDocumentationTarget =
    ThinClientDocumentationTarget(this, editorId, offset)
}
