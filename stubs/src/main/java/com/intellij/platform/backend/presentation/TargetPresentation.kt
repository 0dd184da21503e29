// Stand-in for the IDE platform's target presentation.
package com.intellij.platform.backend.presentation

interface TargetPresentation {
  val presentableText: String
}
