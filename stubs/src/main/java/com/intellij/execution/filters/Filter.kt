// Stand-ins for the IDE platform's console filters: a line in, highlighted ranges and hyperlinks out.
package com.intellij.execution.filters

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface HyperlinkInfo {
  fun navigate(project: Project)
  fun includeInOccurenceNavigation(): Boolean = true
}

interface Filter {
  class ResultItem(val highlightStartOffset: Int, val highlightEndOffset: Int, val hyperlinkInfo: HyperlinkInfo?,
                   val highlightAttributes: TextAttributes? = null, val followedHyperlinkAttributes: TextAttributes? = null)

  class Result(val resultItems: List<ResultItem>)

  /** [entireLength] is the offset of the line's end in the whole text. */
  fun applyFilter(line: String, entireLength: Int): Result?
}

/** A filter that may also look at the whole text at once. */
interface HeavyFilter : Filter {
  fun applyHeavyFilter(document: Document, startOffset: Int, startLineNumber: Int, consumer: (Filter.Result) -> Unit)
}

class CompositeFilter(val project: Project, private val filters: List<Filter>) : Filter {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val items = filters.mapNotNull { it.applyFilter(line, entireLength) }.flatMap { it.resultItems }
    return if (items.isEmpty()) null else Filter.Result(items)
  }

  fun shouldRunHeavy(): Boolean = filters.any { it is HeavyFilter }

  fun applyHeavyFilter(document: Document, startOffset: Int, startLineNumber: Int, consumer: (Filter.Result) -> Unit) {
    filters.filterIsInstance<HeavyFilter>().forEach { it.applyHeavyFilter(document, startOffset, startLineNumber, consumer) }
  }
}

interface ConsoleFilterProvider {
  fun getDefaultFilters(project: Project): Array<Filter>

  companion object {
    @JvmField
    val FILTER_PROVIDERS = ExtensionPointName<ConsoleFilterProvider>("com.intellij.consoleFilterProvider")
  }
}
