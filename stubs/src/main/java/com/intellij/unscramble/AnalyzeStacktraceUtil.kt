// Stand-in for the IDE platform's stack-trace filters, registered on an extension point.
package com.intellij.unscramble

import com.intellij.execution.filters.Filter
import com.intellij.openapi.extensions.ProjectExtensionPointName

object AnalyzeStacktraceUtil {
  @JvmField
  val EP_NAME = ProjectExtensionPointName<Filter>("com.intellij.analyzeStacktraceFilter")
}
