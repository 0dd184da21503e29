// Stand-in for the IDE platform's document in memory.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Document

/**
 * Ignores acceptSlashR; the platform rejects '\r' text when it is false.
 */
class DocumentImpl(override val text: String, acceptSlashR: Boolean) : Document {
  private val lineStarts: IntArray = buildList {
    add(0)
    text.forEachIndexed { i, c -> if (c == '\n') add(i + 1) }
  }.toIntArray()

  var isReadOnly = false
    private set

  fun setReadOnly(value: Boolean) {
    isReadOnly = value
  }

  override val lineCount: Int get() = if (text.isEmpty()) 0 else lineStarts.size - (if (text.endsWith('\n')) 1 else 0)

  override fun getLineStartOffset(line: Int): Int = lineStarts[line]

  override fun getLineEndOffset(line: Int): Int = if (line + 1 < lineStarts.size) lineStarts[line + 1] - 1 else text.length
}
