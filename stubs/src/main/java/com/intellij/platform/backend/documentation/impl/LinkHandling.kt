// Stand-in for the IDE platform's resolution of a documentation link: a target's documentation may link to other targets by URL.
package com.intellij.platform.backend.documentation.impl

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation

class DocumentationRequest(val targetPointer: Pointer<out DocumentationTarget>, val presentation: TargetPresentation)

sealed class InternalLinkResult {
  class Request(val request: DocumentationRequest) : InternalLinkResult()
  object CannotResolve : InternalLinkResult()
}

/** Resolves [url] through the target's [LinkResolver], when the target is one. */
suspend fun handleLink(targetPointer: Pointer<out DocumentationTarget>, url: String): InternalLinkResult {
  val resolver = targetPointer.dereference() as? LinkResolver ?: return InternalLinkResult.CannotResolve
  val target = resolver.resolveLink(url) ?: return InternalLinkResult.CannotResolve
  return InternalLinkResult.Request(DocumentationRequest(target.createPointer(), target.computePresentation()))
}

interface LinkResolver {
  fun resolveLink(url: String): DocumentationTarget?
}
